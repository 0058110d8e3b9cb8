/*
 * Posted by finishAnimation after its delay; it reattaches the sort icon's click listener and
 * reports the animation end.
 */
package com.velletro.polaris.gameturbo.home;

class SortIconRunnable implements Runnable {
  final DropDownMenu owner;

  SortIconRunnable(DropDownMenu dropDownMenu) {
    this.owner = dropDownMenu;
  }

  @Override
  public void run() {
    owner.attachCloseClick(owner.sortIcon);
    if (owner.animationListener != null)
      owner.animationListener.onAnimationEnd(null);
  }
}
