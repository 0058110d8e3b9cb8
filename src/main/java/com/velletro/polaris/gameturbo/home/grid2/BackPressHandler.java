/*
 * Back-press handler installed once the banner is showing; it forwards each back press to the home
 * fragment's navigateBack.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressHandler implements BackPressedListener {
    final BannerLoadRunnable owner;

    BackPressHandler(BannerLoadRunnable bannerLoadRunnable) {
        owner = bannerLoadRunnable;
    }

    @Override
    public void onBackPressed() {
        owner.owner.navigateBack();
    }
}
