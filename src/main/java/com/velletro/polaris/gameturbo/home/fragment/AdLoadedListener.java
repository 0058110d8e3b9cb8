/*
 * After an ad loads, lengthens the ad view's request interval, records on the ad view that it has
 * loaded, and hides the default banner stored as a tag on it.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

import net.daum.adam.publisher.AdView;

class AdLoadedListener implements AdView.OnAdLoadedListener {
    protected AdView adView;

    AdLoadedListener() {
    }

    /**
     * Must be called before the listener fires, since OnAdLoaded uses the ad view; returns itself
     * for chaining.
     */
    AdView.OnAdLoadedListener setAdView(AdView value) {
        this.adView = value;
        return this;
    }

    public void OnAdLoaded() {
        this.adView.setRequestInterval(60);
        ImageView defaultBanner = (ImageView) this.adView.getTag(R.id.RL_BannerDefault);
        // Stores TRUE under the adview tag key as the ad view's loaded mark.
        this.adView.setTag(R.id.adview, Boolean.valueOf(true));
        if (defaultBanner != null) {
            // The hidden default banner gets a click listener that keeps a reference to this
            // listener.
            defaultBanner.setOnClickListener(new DefaultBannerClickListener(this));
            defaultBanner.setVisibility(View.GONE);
        }
    }
}
