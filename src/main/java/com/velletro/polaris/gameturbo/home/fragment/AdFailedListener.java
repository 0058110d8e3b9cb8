/*
 * When an ad fails to load, shortens the ad view's request interval and reveals the default banner
 * view stored as a tag on that ad view.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

class AdFailedListener implements AdView.OnAdFailedListener {
    protected AdView adView;

    AdFailedListener() {
    }

    /**
     * Must be called with the ad view before the listener can fire, since OnAdFailed dereferences
     * it without a check; returns itself so the call can be chained.
     */
    AdView.OnAdFailedListener setAdView(AdView value) {
        this.adView = value;
        return this;
    }

    public void OnAdFailed(AdError errorCode, String errorMsg) {
        // Uses an interval of 5, shorter than the 60 set after a successful load, so a new ad is
        // requested sooner.
        this.adView.setRequestInterval(5);
        ImageView defaultBanner = (ImageView) this.adView.getTag(R.id.RL_BannerDefault);
        if (defaultBanner != null) {
            defaultBanner.setVisibility(View.VISIBLE);
        }
    }
}
