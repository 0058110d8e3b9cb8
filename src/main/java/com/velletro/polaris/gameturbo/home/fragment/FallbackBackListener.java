/*
 * Back-press listener installed by the banner poll when its attempts run out; each press calls the
 * fragment's navigateBack.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class FallbackBackListener implements BackPressedListener {
    final BannerPollRunnable runnable;

    FallbackBackListener(BannerPollRunnable bannerPollRunnable) {
        this.runnable = bannerPollRunnable;
    }

    public void onBackPressed() {
        this.runnable.fragment.navigateBack();
    }
}
