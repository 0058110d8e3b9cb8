/*
 * Click listener that PopupCloseIconAnimator puts on SortMenuPopup's action icon; a click passes
 * the MenuItem bound by setItem to the popup's toggleMenu.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;
import android.view.View;

class CloseMenuItemClickListener implements View.OnClickListener {
  final PopupCloseIconAnimator owner;
  private MenuItem item;

  CloseMenuItemClickListener(PopupCloseIconAnimator popupCloseIconAnimator) {
    this.owner = popupCloseIconAnimator;
  }

  /**
   * Returns this so creation and binding fit in one expression.
   */
  public View.OnClickListener setItem(MenuItem menuItem) {
    this.item = menuItem;
    return this;
  }

  @Override
  public void onClick(View view) {
    owner.owner.toggleMenu(this.item);
  }
}
