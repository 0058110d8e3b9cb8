/*
 * Runnable that asks a new GuideConfirmStore, built on the fragment's activity, for the confirmed
 * home index guide state.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.guide.GuideConfirmStore;

class IndexGuideRunnable implements Runnable {
    final HomeBaseFragment fragment;

    IndexGuideRunnable(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void run() {
        new GuideConfirmStore(this.fragment.getActivity()).getConfirmedIndexGuideHome();
    }
}
