package com.velletro.polaris.gameturbo.home.grid2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;

/**
 * Highlights a game found by the running scan: "APPINFO_SEARCH" carries its AppInfo under the
 * "AppInfo" extra, and the grid shows it with the scan popup.
 */
class AppSearchReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    AppSearchReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action, or a missing AppInfo, is ignored.
        if ((null != intent) && AppInfoManager.LOCAL_BROADCAST_FILTER_APPINFO_SEARCH.equals(intent.getAction())) {
            AppInfo appinfo = intent.getParcelableExtra("AppInfo");
            if (appinfo != null) {
                fragment.gridAdapter.showSearch(appinfo, fragment.popupDialog);
            }
        }
    }
}
