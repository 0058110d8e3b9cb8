/*
 * Callback pair that implementers supply, each receiving the drawer view.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;

public abstract interface DrawerOpenCloseListener {
  public abstract void onDrawerOpened(View drawerView);

  public abstract void onDrawerClosed(View drawerView);
}
