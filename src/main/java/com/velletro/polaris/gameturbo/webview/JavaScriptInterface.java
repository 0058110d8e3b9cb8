package com.velletro.polaris.gameturbo.webview;

import android.content.Context;

/**
 * Base of the objects added to the web views as the page's JavaScript bridge. It keeps the
 * context the bridge methods work with.
 */
public class JavaScriptInterface {
	private Context context;

	public JavaScriptInterface(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
