/*
 * Refreshes the home fragment in response to local broadcasts about app data. An app-info update
 * redraws the layout and reloads the list, a setting-info update only reloads the list, and a size
 * update hands the parcelled AppInfo to onAppInfoChanged.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.AppSettingDao;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

class AppInfoReceiver extends BroadcastReceiver {
    final HomeBaseFragment fragment;

    AppInfoReceiver(HomeBaseFragment f) {
        this.fragment = f;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or one without an action, is ignored.
        if ((null != intent) && (null != intent.getAction())) {
            if (intent.getAction().equals(AppInfoManager.LOCAL_BROADCAST_FILTER_APPINFO_UPDATE)) {
                // With a packageName extra, any open popup is dismissed and setting mode is left
                // with false before the redraw; without one, only the layout and the list are
                // refreshed.
                if (intent.getStringExtra("packageName") != null) {
                    if (fragment.appInfoDb != null) {
                        boolean jellyBean = DeviceUtil.JELLYBEAN_AVAILABLE;
                    }
                    if (fragment.popupDialog != null) {
                        fragment.popupDialog.dismiss();
                    }
                    if (HomeBaseFragment.mSettingMode) {
                        fragment.exitSettingMode(false);
                    }
                    fragment.refreshLayout();
                    fragment.reloadAppList();
                } else {
                    if (fragment.appInfoDb != null) {
                        boolean jellyBean = DeviceUtil.JELLYBEAN_AVAILABLE;
                    }
                    fragment.refreshLayout();
                    fragment.reloadAppList();
                }
            } else if (intent.getAction().equals(AppSettingDao.LOCAL_BROADCAST_FILTER_APPSETTINGINFO_UPDATE)) {
                fragment.reloadAppList();
            } else if (intent.getAction().equals(AppInfoManager.LOCAL_BROADCAST_FILTER_APPSIZE_UPDATE)) {
                // The AppInfo is read as a Parcelable under the "AppInfo" key; if the extra is
                // absent, null is passed on.
                AppInfo appinfo = intent.getParcelableExtra("AppInfo");
                fragment.onAppInfoChanged(appinfo);
            }
        }
    }
}
