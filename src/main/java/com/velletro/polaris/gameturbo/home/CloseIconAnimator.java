/*
 * Delayed step of DropDownMenu's close animation, posted by startCloseAnimation; a run does
 * nothing once the menu's open flag is true. The first run shows the popup at sortIcon when names
 * are set and the icon is visible, and reports the animation end. It then reposts itself every 100
 * ms, or with no names puts a DropDownOpenClickListener on the icon. Later runs only repost.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;

class CloseIconAnimator implements Runnable {
  final DropDownMenu owner;

  CloseIconAnimator(DropDownMenu dropDownMenu) {
    this.owner = dropDownMenu;
    this.delayed = false;
    // Six retries at 100 ms each cap the reposting at about 600 ms after the first pass.
    this.retries = 6;
  }
  private boolean delayed;
  private int retries;

  @Override
  public void run() {
    if (!owner.open)
      if (!this.delayed) {
        if (owner.menuNames != null) {
          // Set before showing, so later reposts skip the show branch and only count down retries.
          this.delayed = true;
          if (owner.open)
            return;

          if (owner.sortIcon.isShown())
            owner.showPopup(owner.sortIcon);
        }
        if (owner.animationListener != null)
          owner.animationListener.onAnimationEnd(null);
        if (owner.menuNames != null)
          owner.sortIcon.postDelayed(this, 100L);
        else
          owner.sortIcon.setOnClickListener(new DropDownOpenClickListener(this).setItem((MenuItem)owner.sortIcon.getTag()));
      }
      else if (owner.open) {
        if (owner.popupWindow != null)
          owner.popupWindow.setAnchorView(owner.anchorView);
      } else if (retries-- > 0)
        // Retry a limited number of times while the menu is not yet open
        owner.sortIcon.postDelayed(this, 100L);
  }
}
