/*
 * Runs when the login dialog closes. If popupPending is true, it leaves the screen through
 * onBackgroundSent. Otherwise it only sets the flag back to true, as happens after a confirm
 * click.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
  final ProfileFragment profileFragment;

  PopupDismissListener(ProfileFragment profileFragment) {
    this.profileFragment = profileFragment;
  }
  @Override
  public void onDismiss(DialogInterface dialog) {
	  if (profileFragment.popupPending)
		  profileFragment.onBackgroundSent();
	  else
		  profileFragment.popupPending = true;
  }
}
