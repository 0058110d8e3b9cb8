/*
 * On a cell's info button, reads the package name that fillHolder tagged on it and loads that app
 * fresh from the database. The database is opened only for that one lookup. The AppInfo is then
 * passed to the adapter's systemAppInfoListener when one is set.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.view.View;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;

class InfoClickListener implements View.OnClickListener {

    final AppInfoGridAdapter owner;

    InfoClickListener(AppInfoGridAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String pkgName = (String)v.getTag();
        AppInfoManager aim = new AppInfoManager(owner.getHostContext());
        aim.open();
        AppInfo ai = aim.getAppInfoByPackageName(pkgName);
        aim.close();
        if (owner.systemAppInfoListener != null) {
            owner.systemAppInfoListener.onClick(ai);
        }
    }
}
