package com.velletro.polaris.gameturbo.home;

/**
 * Defers the activity's buildSideMenu call with true until the posted runnable runs.
 */
class DeferredPopupModeRunnable implements Runnable {
  final HomeActivity activity;

  DeferredPopupModeRunnable(HomeActivity homeActivity) {
    this.activity = homeActivity;
  }

  @Override
  public void run() {
    this.activity.buildSideMenu(true);
  }
}
