/*
 * Posted by startCloseAnimation; it clears the anchor tag only if it still holds 1, so a newer
 * value is kept.
 */
package com.velletro.polaris.gameturbo.home;

class ResetTagOneRunnable implements Runnable {
  final DropDownMenu owner;

  ResetTagOneRunnable(DropDownMenu dropDownMenu) {
    this.owner = dropDownMenu;
  }

  @Override
  public void run() {
    if ((owner.anchorView != null) && (owner.anchorView.getTag() != null) && (((Integer)owner.anchorView.getTag()).intValue() == 1) && (owner.anchorView != null))
      owner.anchorView.setTag(null);
  }
}
