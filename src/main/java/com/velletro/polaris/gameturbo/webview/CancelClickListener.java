/*
 * Handles the login dialog's cancel button by doing nothing. The dialog closes, and its dismiss
 * listener decides what happens next.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final ProfileFragment profileFragment;

  CancelClickListener(ProfileFragment profileFragment) {
    this.profileFragment = profileFragment;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
