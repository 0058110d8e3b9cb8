/*
 * On click, hands the fragment's currently selected apps to its app list popup, passing null as
 * the second argument.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

import java.util.ArrayList;

class RemoveAppsClickListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    RemoveAppsClickListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View v) {
        ArrayList<AppInfo> selectedApps = this.fragment.getAppList();
        for (AppInfo apps : selectedApps) {
        }
        this.fragment.openAppListPopup(selectedApps, null);
    }
}
