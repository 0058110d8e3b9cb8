/*
 * Item-click listener on SortMenuPopup's window: it forwards the click to the popup's
 * itemClickListener, if any, then dismisses the window, which runs PopupDismissListener.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener2 implements AdapterView.OnItemClickListener {
  final SortMenuPopup owner;

  PopupItemClickListener2(SortMenuPopup sortMenuPopup) {
    this.owner = sortMenuPopup;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.owner.itemClickListener != null)
      this.owner.itemClickListener.onItemClick(parent, view, position, id);
    this.owner.popupWindow.dismiss();
  }
}
