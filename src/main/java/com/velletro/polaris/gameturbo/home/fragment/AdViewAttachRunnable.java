/*
 * Runs on the UI queue after an ad is reported: it takes the banner manager's ad view, initialises
 * and resumes it and stores it on the fragment, then shows the default banner and resumes banner
 * flipping.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

import net.daum.adam.publisher.AdView;

class AdViewAttachRunnable implements Runnable {
    final AdLoadEventListener listener;

    AdViewAttachRunnable(AdLoadEventListener adLoadEventListener) {
        this.listener = adLoadEventListener;
    }

    public void run() {
        // Nothing happens unless the fragment still holds a banner manager.
        if (this.listener.runnable.fragment.listAdapter != null) {
            // Clears the fragment's banner image reference before the ad view takes over.
            this.listener.runnable.fragment.bannerImage = null;
            AdView adView = this.listener.runnable.fragment.listAdapter.getAdView();
            if (adView != null) {
                // Runs the fragment's static ad setup before resuming the view, then keeps the
                // view on the fragment.
                HomeBaseFragment.initAdam(adView);
                adView.resume();
                this.listener.runnable.fragment.adView = adView;
            } else {
                ImageView defaultBanner = (ImageView) this.listener.runnable.fragment.descFlipper.findViewById(R.id.RL_BannerDefault);
                if (defaultBanner != null) {
                    defaultBanner.setVisibility(View.VISIBLE);
                }
            }
            // The default banner is looked up again and made visible whichever branch ran, before
            // flipping resumes.
            ImageView defaultBanner = (ImageView) this.listener.runnable.fragment.descFlipper.findViewById(R.id.RL_BannerDefault);
            if (defaultBanner != null) {
                defaultBanner.setVisibility(View.VISIBLE);
            }
            this.listener.runnable.fragment.resumeFlipping();
        }
    }
}
