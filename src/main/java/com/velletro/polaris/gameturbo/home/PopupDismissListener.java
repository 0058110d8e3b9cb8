/*
 * Dismiss listener for SortMenuPopup's popup: it reads the MenuItem tagged on the captured anchor,
 * passes it to toggleMenu, forwards to the popup's dismissListener when set, and refreshes the
 * activity's options menu.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  final SortMenuPopup owner;
  private final View anchor;


  PopupDismissListener(SortMenuPopup sortMenuPopup, View anchorView) {
    this.owner = sortMenuPopup;
    this.anchor = anchorView;
  }

  @Override
  public void onDismiss() {
    MenuItem menuItem = (MenuItem)this.anchor.getTag();
    owner.toggleMenu(menuItem);
    if (this.owner.dismissListener != null)
      this.owner.dismissListener.onDismiss();
    this.owner.getActivity().invalidateOptionsMenu();
  }
}
