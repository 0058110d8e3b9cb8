/*
 * Shows the default banner after an event load fails. It returns early if the fragment has no
 * activity or no flipper. Otherwise it empties the flipper, has the banner manager add its default
 * view, makes that image visible if it is found, and resumes flipping.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

class BannerDefaultRunnable implements Runnable {
    final BannerLoadListener owner;

    BannerDefaultRunnable(BannerLoadListener bannerLoadListener) {
        owner = bannerLoadListener;
    }

    @Override
    public void run() {
        if (owner.owner.owner.getActivity() == null) {
            return;
        }
        if (owner.owner.owner.flipper == null) {
            return;
        }

        // 로딩 실패 시 기본 배너를 표시한다.
        owner.owner.owner.flipper.removeAllViews();
        owner.owner.owner.appListAdapter.addDefault(owner.owner.owner.flipper);
        ImageView bannerImageView = (ImageView) owner.owner.owner.flipper.findViewById(R.id.RL_BannerDefault);
        if (bannerImageView != null) {
            bannerImageView.setVisibility(View.VISIBLE);
        }
        owner.owner.owner.resumeFlipping();
    }
}
