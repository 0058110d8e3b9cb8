package com.velletro.polaris.gameturbo.home;

import android.view.MenuItem;
import android.view.View;

class PopupSortItemClickListener implements View.OnClickListener {
  final SortMenuPopup owner;
  private MenuItem item;

  PopupSortItemClickListener(SortMenuPopup sortMenuPopup) {
    this.owner = sortMenuPopup;
  }

  public View.OnClickListener setItem(MenuItem menuItem) {
    this.item = menuItem;
    return this;
  }

  @Override
  public void onClick(View view) {
    // Clears closed first, so code run from access$2800 sees the popup as not closed.
    this.owner.closed = false;
    SortMenuPopup.access$2800(this.owner, this.item);
  }
}
