/*
 * Resets the event fragment to its logged-out state on the UI thread: panel shown, login button,
 * empty nickname, refreshed welcome text, then the event page reloaded. It stops if the fragment
 * is leaving or is not in a HomeActivity.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class ReloadEventRunnable implements Runnable {
	final EventFragment fragment;
	  ReloadEventRunnable(EventFragment fragment) {
		  this.fragment = fragment;
	  }
	  
	  @Override
	  public void run() {
		if (!(fragment.getActivity() instanceof HomeActivity) || fragment.isRemoving() || fragment.isDetached()) {
			return;
		}
		
		fragment.setKakaolinkVisible(true);
		fragment.showLoginButton(true);
		fragment.setNickname("");
		fragment.startKakaoSession();
		fragment.setUrl(EventFragment.EVENT_URL);
		fragment.loadWebView(fragment.getView());
	}
}
