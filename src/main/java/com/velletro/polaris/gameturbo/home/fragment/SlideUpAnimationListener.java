package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the option bar's slide up on leaving setting mode: the closed bar stays shown and takes
 * clicks again, covering the setting-mode buttons.
 */
class SlideUpAnimationListener implements Animation.AnimationListener {
    final HomeBaseFragment fragment;

    SlideUpAnimationListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.fragment.optionBarLayout.setVisibility(View.VISIBLE);
        this.fragment.optionBarLayout.setClickable(true);
    }
}
