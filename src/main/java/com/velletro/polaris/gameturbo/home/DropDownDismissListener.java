/*
 * Dismiss listener for DropDownMenu's popup: it reads the MenuItem tagged on the captured anchor,
 * passes it to toggleMenu, forwards to the menu's own dismiss listener when set, and refreshes the
 * activity's options menu.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

class DropDownDismissListener implements PopupWindow.OnDismissListener {
  final DropDownMenu owner;
  private final View anchor;


  DropDownDismissListener(DropDownMenu dropDownMenu, View anchorView) {
    this.owner = dropDownMenu;
    this.anchor = anchorView;
  }

  @Override
  public void onDismiss() {
    MenuItem menuItem = (MenuItem)this.anchor.getTag();
    owner.toggleMenu(menuItem);
    if (this.owner.onDismissListener != null)
      this.owner.onDismissListener.onDismiss();
    this.owner.getActivity().invalidateOptionsMenu();
  }
}
