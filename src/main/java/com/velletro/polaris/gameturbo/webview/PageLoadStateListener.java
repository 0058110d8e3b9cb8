/*
 * Receives load states from AppWebViewClient: 0 loading, 1 finished, 2 error.
 */
package com.velletro.polaris.gameturbo.webview;

public interface PageLoadStateListener {
	public static final int ON_PAGE_FINISH = 1;
	public static final int ON_PAGE_LOADING = 0;
	public static final int ON_PAGE_ERROR = 2;
	public void onPageLoadStateChanged(int state);
}
