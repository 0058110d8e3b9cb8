/*
 * Takes the banner manager's event-load result and posts work to the banner flipper's queue:
 * attaching the ad view when an ad exists, or showing the default banner otherwise.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.home.banner.EventLoadListener;

class AdLoadEventListener implements EventLoadListener {
    final BannerPollRunnable runnable;

    AdLoadEventListener(BannerPollRunnable bannerPollRunnable) {
        this.runnable = bannerPollRunnable;
    }

    public void onLoadEventComplete(boolean hasAd) {
        if (hasAd) {
            if (this.runnable.fragment.descFlipper != null) {
                // A 1 ms delay queues the attach behind work already posted to the flipper.
                this.runnable.fragment.descFlipper.postDelayed(new AdViewAttachRunnable(this), 1);
            }
        } else {
            this.runnable.fragment.descFlipper.post(new AdDefaultRunnable(this));
        }
    }
}
