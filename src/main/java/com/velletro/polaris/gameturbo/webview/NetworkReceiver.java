package com.velletro.polaris.gameturbo.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Receives the local NETWORK_CHANGED broadcast, sent when the network becomes available. A web
 * view that fell back to the error page loads its page again.
 */
class NetworkReceiver extends BroadcastReceiver {
	final BaseWebViewFragment2 fragment;

	NetworkReceiver(BaseWebViewFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WebView webView = fragment.getWebView();
		if (webView != null && AppWebViewClient.FILE_ANDROID_ASSET_FAIL_HTML.equals(webView.getUrl()))
			webView.loadUrl(fragment.getCurrentUrl());
	}
}
