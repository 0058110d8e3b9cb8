/*
 * When this posted runnable runs, it clears the actor view's tag and makes the view non-clickable,
 * but only if the tag is still 2.
 */
package com.velletro.polaris.gameturbo.home;

class PopupResetTagTwoRunnable implements Runnable {
  final SortMenuPopup owner;


  PopupResetTagTwoRunnable(SortMenuPopup sortMenuPopup) {
    this.owner = sortMenuPopup;
  }

  @Override
  public void run() {
    if ((this.owner.actorView != null) && (this.owner.actorView.getTag() != null) && (((Integer)this.owner.actorView.getTag()).intValue() == 2) && (this.owner.actorView != null)) {
      this.owner.actorView.setTag(null);
      this.owner.actorView.setClickable(false);
    }
  }
}
