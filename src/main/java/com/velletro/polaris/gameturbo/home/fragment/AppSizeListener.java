/*
 * Writes each computed app size to the app info database, creating the fragment's database manager
 * on first use.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;
import com.velletro.polaris.gameturbo.appinfo.installed.SizeComputeListener;

class AppSizeListener implements SizeComputeListener {
    final HomeBaseFragment fragment;

    AppSizeListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onSizeComputeCompleted(String packageName, long size) {
        // Created lazily and kept on the fragment, so later size callbacks reuse the same manager.
        if (this.fragment.appInfoDb == null) {
            this.fragment.appInfoDb = new AppInfoManager(this.fragment.getActivity());
        }
        // The database is opened on every callback before the size is written for the given
        // package.
        this.fragment.appInfoDb.open();
        if (this.fragment.appInfoDb.updateAppSize(packageName, size) != 1) {
        }
    }
}
