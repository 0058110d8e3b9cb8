/*
 * When a flip animation ends, sets the fragment's check button to the setting icon and plays the
 * left-side flip-out animation on it, mirroring DoneFlipAnimatorListener's change toward the done
 * icon.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;

import com.velletro.polaris.gameturbo.R;

class SettingFlipAnimatorListener implements Animator.AnimatorListener {
    final HomeBaseFragment fragment;

    SettingFlipAnimatorListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        // Skips the change when the activity is gone or finishing, because the end callback can
        // arrive after the fragment has left.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.checkButton.setImageResource(R.drawable.actionbar_ico_setting_selector);
            // A fresh animator set is inflated on each end and aimed at the check button before
            // starting.
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this.fragment.getActivity(), R.anim.card_flip_left_out);
            set.setTarget(this.fragment.checkButton);
            set.start();
        }
    }

    public void onAnimationCancel(Animator animation) {
    }
}
