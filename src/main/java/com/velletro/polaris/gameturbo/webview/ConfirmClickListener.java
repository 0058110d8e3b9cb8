/*
 * Handles the login dialog's confirm button by starting login and leaving the screen once the
 * login UI closes.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final ProfileFragment profileFragment;

  ConfirmClickListener(ProfileFragment profileFragment) {
    this.profileFragment = profileFragment;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    profileFragment.popupConfirmed = true;
    profileFragment.getLoginButton().setOnDismissListener(new RetryDismissListener(this));
    profileFragment.performLoginClick();
    // Cleared last, so the dialog's own dismiss, which follows this click, only resets the flag
    // instead of leaving.
    profileFragment.popupPending = false;
  }
}
