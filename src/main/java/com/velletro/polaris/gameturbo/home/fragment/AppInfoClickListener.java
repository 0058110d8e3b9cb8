/*
 * Handles a tap on an app entry by recording that AppInfo as the fragment's selected app, then
 * opening that app's settings.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

class AppInfoClickListener implements AppClickListener {
    final HomeBaseFragment fragment;

    AppInfoClickListener(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(AppInfo appinfo) {
        fragment.selectedAppInfo = appinfo;
        fragment.openAppSettings(appinfo);
    }
}
