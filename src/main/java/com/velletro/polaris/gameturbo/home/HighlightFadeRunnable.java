/*
 * Posted by HighlightTouchListener on each down or move touch; every run does nothing when the
 * side menu list has no selected row. Each run raises highlightView's alpha by 0.05 and reposts
 * until alpha reaches 0.99, about twenty frames from zero.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.view.ViewGroup;

// Positions the highlight at the selected row once, then fades it in frame by frame.
class HighlightFadeRunnable implements Runnable {
  final HighlightTouchListener owner;

  HighlightFadeRunnable(HighlightTouchListener touchListener) {
    this.owner = touchListener;
    this.marginSet = false;
  }
  
  /**
   * Keeps the margin from the first run's row position for the whole fade.
   */
  boolean marginSet;

  @Override
  public void run() {
    View selectedView = owner.activity.sideMenuList.getSelectedView();
    if (selectedView != null) {
      if (!this.marginSet) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.owner.activity.highlightView.getLayoutParams();
        // Example: a row top of 200 px with a topOffset of 88 px gives a 112 px top margin.
        layoutParams.setMargins(0, selectedView.getTop() - this.owner.topOffset, 0, 0);
        this.owner.activity.highlightView.requestLayout();
        this.marginSet = true;
      }
      this.owner.activity.highlightView.setAlpha(this.owner.activity.highlightView.getAlpha() + 0.05F);
      if (this.owner.activity.highlightView.getAlpha() < 0.99F)
        this.owner.activity.highlightView.post(this);
    }
  }
}
