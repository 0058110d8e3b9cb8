/*
 * Back-press handler installed when the banner view did not become visible within the retry count;
 * it also forwards to the home fragment's navigateBack.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressRetryHandler implements BackPressedListener {
    final BannerLoadRunnable owner;

    BackPressRetryHandler(BannerLoadRunnable bannerLoadRunnable) {
        owner = bannerLoadRunnable;
    }

    @Override
    public void onBackPressed() {
        owner.owner.navigateBack();
    }
}
