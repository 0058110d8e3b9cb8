/*
 * Callback given the URL of each page start or in-app link load.
 */
package com.velletro.polaris.gameturbo.webview;

public interface UrlChangeListener2 {
	public void onLoadUrlChanged(String url);
}
