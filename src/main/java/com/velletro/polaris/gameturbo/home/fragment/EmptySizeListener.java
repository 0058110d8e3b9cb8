/*
 * Size-compute listener that discards every package size it receives, unlike AppSizeListener,
 * which writes sizes to the database.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.appinfo.installed.SizeComputeListener;

class EmptySizeListener implements SizeComputeListener {
    final HomeBaseFragment fragment;

    EmptySizeListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onSizeComputeCompleted(String packageName, long size) {
    }
}
