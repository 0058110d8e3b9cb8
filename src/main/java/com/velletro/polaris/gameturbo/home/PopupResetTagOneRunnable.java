/*
 * Posted after SortMenuPopup tags its actor view with 1; it clears the tag only if it is still 1,
 * so a newer value survives.
 */
package com.velletro.polaris.gameturbo.home;

class PopupResetTagOneRunnable implements Runnable {
  final SortMenuPopup owner;

  PopupResetTagOneRunnable(SortMenuPopup sortMenuPopup) {
    this.owner = sortMenuPopup;
  }

  @Override
  public void run() {
    if ((this.owner.actorView != null) && (this.owner.actorView.getTag() != null) && (((Integer)this.owner.actorView.getTag()).intValue() == 1) && (this.owner.actorView != null))
      this.owner.actorView.setTag(null);
  }
}
