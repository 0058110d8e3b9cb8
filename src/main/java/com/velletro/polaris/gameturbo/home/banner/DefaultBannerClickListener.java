package com.velletro.polaris.gameturbo.home.banner;

import android.view.View;

/**
 * Click on the default banner image that addDefault puts in the ad container. It carries no event,
 * so only a click listener set on the manager acts on it, as it does for every banner.
 */
class DefaultBannerClickListener implements View.OnClickListener {
    final BannerManager owner;

    DefaultBannerClickListener(BannerManager banner) {
        owner = banner;
    }

    @Override
    public void onClick(View view) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(view);
        }
    }
}
