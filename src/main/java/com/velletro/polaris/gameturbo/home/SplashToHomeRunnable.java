/*
 * Marks the home screen as started, launches HomeActivity with the splash intent's extras copied
 * over, then finishes the splash activity so it leaves the back stack.
 */
package com.velletro.polaris.gameturbo.home;

import android.content.Intent;

import com.velletro.polaris.gameturbo.GTApp;

class SplashToHomeRunnable implements Runnable {
  final SplashActivity activity;

  SplashToHomeRunnable(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }

  @Override
  public void run() {
    GTApp.setHomeStarted();
    Intent intent = new Intent(this.activity, HomeActivity.class);
    intent.putExtras(this.activity.getIntent());
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
