/*
 * Single-method callback contract whose implementers supply onBackPressed behavior.
 */
package com.velletro.polaris.gameturbo.home;

public abstract interface BackPressedListener {
  public abstract void onBackPressed();
}
