/*
 * Falls back to the default banner when the banner manager reports no ad: it clears the fragment's
 * banner flipper, adds the default view through the banner manager, makes it visible and restarts
 * flipping.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

class AdDefaultRunnable implements Runnable {
    final AdLoadEventListener listener;

    AdDefaultRunnable(AdLoadEventListener adLoadEventListener) {
        this.listener = adLoadEventListener;
    }

    public void run() {
        // Runs later from the flipper's message queue, so it does nothing once the fragment has
        // lost its activity or the flipper is gone.
        if (this.listener.runnable.fragment.getActivity() != null && this.listener.runnable.fragment.descFlipper != null) {
            this.listener.runnable.fragment.descFlipper.removeAllViews();
            this.listener.runnable.fragment.listAdapter.addDefault(this.listener.runnable.fragment.descFlipper);
            ImageView defaultBanner = (ImageView) this.listener.runnable.fragment.descFlipper.findViewById(R.id.RL_BannerDefault);
            if (defaultBanner != null) {
                defaultBanner.setVisibility(View.VISIBLE);
            }
            this.listener.runnable.fragment.isFlipping = false;
            this.listener.runnable.fragment.resumeFlipping();
        }
    }
}
