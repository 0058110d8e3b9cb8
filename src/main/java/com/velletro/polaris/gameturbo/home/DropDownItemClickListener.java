/*
 * Item-click listener on DropDownMenu's popup: it forwards the click to the menu's registered
 * listener, if any, then dismisses the popup, which runs DropDownDismissListener.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.widget.AdapterView;

class DropDownItemClickListener implements AdapterView.OnItemClickListener {
  final DropDownMenu owner;


  DropDownItemClickListener(DropDownMenu dropDownMenu) {
    this.owner = dropDownMenu;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.owner.onItemClickListener != null)
      this.owner.onItemClickListener.onItemClick(parent, view, position, id);
    this.owner.popupWindow.dismiss();
  }
}
