package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the option bar's slide down on entering setting mode: the closed bar is hidden and stops
 * taking clicks, which uncovers the setting-mode buttons.
 */
class SlideDownAnimationListener implements Animation.AnimationListener {
    final HomeBaseFragment fragment;

    SlideDownAnimationListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.fragment.optionBarLayout.setVisibility(View.INVISIBLE);
        this.fragment.optionBarLayout.setClickable(false);
    }
}
