/*
 * Posted by EventLoadListener after banners load successfully, it looks up the ad view inside the
 * activity's ad flipper. When found, the view is set up through HomeBaseFragment.initAdam and
 * resumed; when the flipper holds no ad view, the default banner image is shown instead, if that
 * view exists.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.view.View;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.home.fragment.HomeBaseFragment;

import net.daum.adam.publisher.AdView;

class AdViewInitRunnable implements Runnable {

    private final EventLoadListener parent;

    AdViewInitRunnable(EventLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        AdView adview = (AdView) parent.bannerRunnable.activity.adFlipper.findViewById(R.id.adview);

        if (adview != null) {
            HomeBaseFragment.initAdam(adview);
            adview.resume();
        } else {
            ImageView defaultADImage = (ImageView) parent.bannerRunnable.activity.adFlipper.findViewById(R.id.RL_BannerDefault);

            if (defaultADImage != null)
                defaultADImage.setVisibility(View.VISIBLE);
        }
    }

}
