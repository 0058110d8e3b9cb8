/*
 * Finishes showing banners after a successful event load. If the banner manager has an ad view,
 * that view is set up through HomeFragment.initAdam, resumed and kept on the fragment. Without
 * one, the default banner image is made visible. The default image is then shown if present, and
 * any flipping that was waiting is resumed.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

import net.daum.adam.publisher.AdView;

class BannerShowRunnable implements Runnable {
    final BannerLoadListener owner;

    BannerShowRunnable(BannerLoadListener bannerLoadListener) {
        owner = bannerLoadListener;
    }

    @Override
    public void run() {
        // Does nothing if the banner manager has not been created yet.
        if (owner.owner.owner.appListAdapter != null) {
            owner.owner.owner.bannerImage = null;
            AdView adView = owner.owner.owner.appListAdapter.getAdView();
            if (adView != null) {
                HomeFragment.initAdam(adView);
                adView.resume();
                owner.owner.owner.adView2 = adView;
            } else {
                // 기본 잇미지 노출
                ImageView bannerImageView = (ImageView) owner.owner.owner.flipper.findViewById(R.id.RL_BannerDefault);
                if (bannerImageView != null) {
                    bannerImageView.setVisibility(View.VISIBLE);
                }
            }
            ImageView bannerImageView = (ImageView) owner.owner.owner.flipper.findViewById(R.id.RL_BannerDefault);
            if (bannerImageView != null) {
                bannerImageView.setVisibility(View.VISIBLE);
            }
            // 예약된 플리핑 작업이 있을시 처리하기 위한 처리
            owner.owner.owner.resumeFlipping();
        }
    }
}
