/*
 * Click listener on the sort icon. It clears the menu's open flag before calling
 * handleItemSelected, so the CloseIconAnimator that call posts is allowed to show the popup.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;
import android.view.View;

class SortItemClickListener implements View.OnClickListener {
  final DropDownMenu owner;
  private MenuItem item;

  SortItemClickListener(DropDownMenu dropDownMenu) {
    this.owner = dropDownMenu;
  }

  public View.OnClickListener setItem(MenuItem menuItem) {
    this.item = menuItem;
    return this;
  }

  @Override
  public void onClick(View view) {
    owner.open = false;
    owner.handleItemSelected(this.item);
  }
}
