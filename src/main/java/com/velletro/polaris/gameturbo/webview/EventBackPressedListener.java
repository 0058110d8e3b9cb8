/*
 * Forwards the host activity's back press to the event fragment's navigateBack, which may first
 * step back in WebView history.
 */
package com.velletro.polaris.gameturbo.webview;

class EventBackPressedListener implements com.velletro.polaris.gameturbo.home.BackPressedListener {
	final EventFragment fragment;
	  EventBackPressedListener(EventFragment fragment) {
		  this.fragment = fragment;
	  }
		
	  @Override
		public void onBackPressed() {
			fragment.navigateBack();
		}
}
