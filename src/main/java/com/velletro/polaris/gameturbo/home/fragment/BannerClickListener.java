package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

/**
 * Click on the default banner image of the home layout. The default banner carries no event, so
 * only a click listener set on the fragment's banner manager acts on it, as it does for every
 * banner; otherwise the tap is taken here and goes no further.
 */
class BannerClickListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    BannerClickListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View view) {
        if (this.fragment.listAdapter != null && this.fragment.listAdapter.getOnClickListener() != null) {
            this.fragment.listAdapter.getOnClickListener().onClick(view);
        }
    }
}
