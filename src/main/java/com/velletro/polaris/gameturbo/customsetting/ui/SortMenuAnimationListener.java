package com.velletro.polaris.gameturbo.customsetting.ui;

import android.view.animation.Animation;

/**
 * Listener of the list screen's menu icon. SortMenuPopup calls onAnimationEnd with null each time
 * the icon has expanded or collapsed, and each end switches delete mode.
 */
final class SortMenuAnimationListener implements Animation.AnimationListener {
    final CustomSettingFragment fragment;

    SortMenuAnimationListener(CustomSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.toggleDeleteMode();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
