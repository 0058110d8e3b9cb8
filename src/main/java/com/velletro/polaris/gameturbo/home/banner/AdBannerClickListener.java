package com.velletro.polaris.gameturbo.home.banner;

import android.view.View;

/**
 * Click on the default image of an ADAM banner, shown when no ad is loaded. Only a click listener
 * set on the manager acts on it, as it does for every banner.
 */
class AdBannerClickListener implements View.OnClickListener {
    final BannerRefresher owner;

    AdBannerClickListener(BannerRefresher banner) {
        owner = banner;
    }

    @Override
    public void onClick(View view) {
        if (owner.owner.clickListener != null) {
            owner.owner.clickListener.onClick(view);
        }
    }
}
