/*
 * Posted by finishAnimation; if the anchor tag still holds 2, it clears the tag and makes the
 * anchor non-clickable.
 */
package com.velletro.polaris.gameturbo.home;

class ResetTagTwoRunnable implements Runnable {
  final DropDownMenu owner;


  ResetTagTwoRunnable(DropDownMenu dropDownMenu) {
    this.owner = dropDownMenu;
  }

  @Override
  public void run() {
    if ((owner.anchorView != null) && (owner.anchorView.getTag() != null) && (((Integer)owner.anchorView.getTag()).intValue() == 2) && (owner.anchorView != null)) {
      owner.anchorView.setTag(null);
      owner.anchorView.setClickable(false);
    }
  }
}
