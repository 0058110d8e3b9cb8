package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

/**
 * Click on the default image of an ad container once an ad has loaded. The image lies over the
 * ad view and is shown again when a later ad fails; it opens nothing, and taking the tap here
 * keeps it from the ad view under it.
 */
class DefaultBannerClickListener implements View.OnClickListener {
    final AdLoadedListener listener;

    DefaultBannerClickListener(AdLoadedListener adLoadedListener) {
        this.listener = adLoadedListener;
    }

    public void onClick(View view) {
    }
}
