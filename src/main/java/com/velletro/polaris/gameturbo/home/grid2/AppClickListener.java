/*
 * Click handler for a grid item: asks the shared AppGridAdapter which AppInfo belongs to the
 * clicked view, then passes it to the adapter's systemAppInfoListener when one is set.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;

class AppClickListener implements View.OnClickListener {

    final AppGridAdapter adapter;

    AppClickListener(AppGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        AppInfo appInfo = adapter.getAppInfo(v);
        if (adapter.systemAppInfoListener != null) {
            adapter.systemAppInfoListener.onClick(appInfo);
        }

    }

}
