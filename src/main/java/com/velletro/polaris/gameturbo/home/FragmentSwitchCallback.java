package com.velletro.polaris.gameturbo.home;

import android.support.v4.app.FragmentManager;

import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.home.grid2.HomeFragment;

/**
 * Runs once the home fragment reports creation. It unregisters itself, then hands the fragment
 * manager to moveToNoticeFragment.
 */
class FragmentSwitchCallback implements Callback {
  final HomeActivity activity;

  FragmentSwitchCallback(HomeActivity homeActivity) {
    this.activity = homeActivity;
  }

  @Override
  public void onError(Exception exception) {
  }

  @Override
  public void onCompleted(int code, Object result) {
    // Does nothing if the root fragment is gone. The root fragment must be a HomeFragment. Errors
    // are ignored.
    if (this.activity.rootFragment != null) {
      ((HomeFragment)this.activity.rootFragment).setOnFragmentCreated(null);
      FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
      this.activity.moveToNoticeFragment(fragmentManager);
    }
  }
}
