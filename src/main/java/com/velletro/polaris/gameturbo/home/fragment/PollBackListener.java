/*
 * Back-press listener installed once the banner poll succeeds; each press calls the fragment's
 * navigateBack.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class PollBackListener implements BackPressedListener {
    final BannerPollRunnable runnable;

    PollBackListener(BannerPollRunnable bannerPollRunnable) {
        this.runnable = bannerPollRunnable;
    }

    public void onBackPressed() {
        this.runnable.fragment.navigateBack();
    }
}
