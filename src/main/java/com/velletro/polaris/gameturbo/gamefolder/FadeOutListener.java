package com.velletro.polaris.gameturbo.gamefolder;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener of the fade-out animation started by hideActionMenu. The action buttons stay on screen
 * while they fade and are hidden when the animation ends.
 */
class FadeOutListener implements Animation.AnimationListener {

    private final PopupFolderActivity activity;

    FadeOutListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.controlLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
