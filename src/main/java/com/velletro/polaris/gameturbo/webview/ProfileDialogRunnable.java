/*
 * Runs the profile fragment's session reset on the UI thread.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class ProfileDialogRunnable implements Runnable {
  final ProfileFragment profileFragment;

  ProfileDialogRunnable(final ProfileFragment profileFragment) {
    this.profileFragment = profileFragment;
  }
  @Override
  public void run() {
    // The reset runs only while the fragment is in a HomeActivity and is not being removed or
    // detached, so the dialog never opens on a dead screen.
    if ((profileFragment.getActivity() instanceof HomeActivity) &&
        (!profileFragment.isRemoving()) &&
        (!profileFragment.isDetached())) {
      profileFragment.onSessionReset();
    }
  }
}
