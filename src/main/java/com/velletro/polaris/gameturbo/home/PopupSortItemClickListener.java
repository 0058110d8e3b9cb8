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
    // Clears closed first, so code run from bindActionView sees the popup as not closed.
    this.owner.closed = false;
    this.owner.bindActionView(this.item);
  }
}
