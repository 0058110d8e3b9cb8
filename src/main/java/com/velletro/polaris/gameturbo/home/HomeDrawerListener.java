/*
 * DrawerLayout listener that mirrors the drawer into HomeActivity. Every state change records the
 * new state, refreshes the options menu and empties highlightLayout. A close clears both the
 * opened and not-closed flags.
 */
package com.velletro.polaris.gameturbo.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class HomeDrawerListener implements DrawerLayout.DrawerListener {
  final HomeActivity activity;

  HomeDrawerListener(HomeActivity homeActivity) {
    this.activity = homeActivity;
  }

  /**
   * In any state other than STATE_IDLE (dragging or settling) the drawer is marked as not
   * closed.
   */
  @Override
  public void onDrawerStateChanged(int newState) {
    this.activity.drawerState = newState;
    switch (newState) {
    case DrawerLayout.STATE_IDLE:
      // Going idle after an open keeps the not-closed flag set; only going idle while not opened
      // clears it.
      if (!this.activity.drawerOpened) {
        this.activity.setIsDrawerNotClosed(false);
      }
      this.activity.supportInvalidateOptionsMenu();
      break;

    default:
      activity.setIsDrawerNotClosed(true);
      activity.supportInvalidateOptionsMenu();
    }
    this.activity.highlightLayout.removeAllViews();
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
  }

  /**
   * Nothing is recorded when the drawer opens.
   */
  @Override
  public void onDrawerOpened(View drawerView) {
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    this.activity.setIsDrawerOpened(false);
    this.activity.setIsDrawerNotClosed(false);
  }
}
