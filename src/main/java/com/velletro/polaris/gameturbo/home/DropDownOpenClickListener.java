/*
 * Click listener that CloseIconAnimator puts on the sort icon when no menu names are set; a click
 * passes the item bound by setItem to DropDownMenu.toggleMenu.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;
import android.view.View;

class DropDownOpenClickListener implements View.OnClickListener {
  final CloseIconAnimator owner;
  private MenuItem item;

  DropDownOpenClickListener(CloseIconAnimator closeIconAnimator) {
    this.owner = closeIconAnimator;
  }

  public View.OnClickListener setItem(MenuItem menuItem) {
    this.item = menuItem;
    return this;
  }

  @Override
  public void onClick(View view) {
    owner.owner.toggleMenu(this.item);
  }
}
