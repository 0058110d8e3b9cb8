/*
 * Delayed step of SortMenuPopup's close animation, holding the AnimationDrawable that runs on the
 * action icon; a run does nothing while the popup's closed flag is true. The first run shows the
 * menu at actionIcon when names are set and the icon is visible. It then stops the animation,
 * swaps in the close icon and reports the animation end. With names it reposts every 100 ms, and
 * without names it installs a CloseMenuItemClickListener instead. Later runs only repost, up to
 * six times.
 */
package com.velletro.polaris.gameturbo.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.MenuItem;

import com.velletro.polaris.gameturbo.R;

class PopupCloseIconAnimator implements Runnable {
  final SortMenuPopup owner;
  private final AnimationDrawable animation;

  PopupCloseIconAnimator(SortMenuPopup sortMenuPopup, AnimationDrawable animationDrawable) {
    this.owner = sortMenuPopup;
    this.animation = animationDrawable;
    this.delayed = false;
    this.retries = 6;
  }
  
  private boolean delayed;
  private int retries;

  @Override
  public void run() {
    if (!owner.closed)
      if (!this.delayed) {
        if (this.owner.menuNames != null) {
          // Set before showing, so reposts skip the show branch and only count down retries.
          this.delayed = true;
          if (this.owner.closed)
            return;

          if (this.owner.actionIcon.isShown())
            this.owner.showMenu(this.owner.actionIcon);
        }
        this.animation.stop();
        this.owner.actionIcon.setImageResource(R.drawable.menu_ico_close);
        if (this.owner.animationListener != null)
          this.owner.animationListener.onAnimationEnd(null);
        if (this.owner.menuNames != null)
          this.owner.actionIcon.postDelayed(this, 100L);
        else
          this.owner.actionIcon.setOnClickListener(new CloseMenuItemClickListener(this).setItem((MenuItem)this.owner.actionIcon.getTag()));
      }
      else if (this.owner.closed) {
        if (this.owner.popupWindow != null)
          this.owner.popupWindow.setAnchorView(this.owner.actorView);
      } else if (retries-- > 0)
        // Retry a limited number of times while the popup is not yet closed
        this.owner.actionIcon.postDelayed(this, 100L);
  }
}
