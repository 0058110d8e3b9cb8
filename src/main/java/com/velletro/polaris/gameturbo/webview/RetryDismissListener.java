/*
 * After a confirmed login, dismissing the login button's dialog moves the profile fragment on
 * through onBackgroundSent, whatever the login outcome.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.DialogInterface;

class RetryDismissListener implements DialogInterface.OnDismissListener {
  final ConfirmClickListener confirmListener;

  RetryDismissListener(ConfirmClickListener confirmListener) {
    this.confirmListener = confirmListener;
  }
  @Override
  public void onDismiss(DialogInterface dialog) {
    confirmListener.profileFragment.onBackgroundSent();
  }
}
