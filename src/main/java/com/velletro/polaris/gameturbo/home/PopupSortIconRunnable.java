/*
 * Ends the icon animation on SortMenuPopup's action icon: it stops the drawable, restores the sort
 * image, reattaches the click handler through attachClick, then reports the animation end.
 */
package com.velletro.polaris.gameturbo.home;

import android.graphics.drawable.AnimationDrawable;

import com.velletro.polaris.gameturbo.R;

class PopupSortIconRunnable implements Runnable {
  final SortMenuPopup owner;
  private final AnimationDrawable animation;

  PopupSortIconRunnable(SortMenuPopup sortMenuPopup, AnimationDrawable animationDrawable) {
    this.owner = sortMenuPopup;
    this.animation = animationDrawable;
  }

  @Override
  public void run() {
    this.animation.stop();
    this.owner.actionIcon.setImageResource(R.drawable.menu_ico_sort);
    // The click handler returns only after the animation has stopped.
    this.owner.attachClick(this.owner.actionIcon);
    if (this.owner.animationListener != null)
      this.owner.animationListener.onAnimationEnd(null);
  }
}
