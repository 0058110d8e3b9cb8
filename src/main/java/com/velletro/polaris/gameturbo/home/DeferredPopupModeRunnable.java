package com.velletro.polaris.gameturbo.home;

/**
 * Defers the activity's access$2900 call with true until the posted runnable runs.
 */
class DeferredPopupModeRunnable implements Runnable {
  final HomeActivity activity;

  DeferredPopupModeRunnable(HomeActivity homeActivity) {
    this.activity = homeActivity;
  }

  @Override
  public void run() {
    HomeActivity.access$2900(this.activity, true);
  }
}
