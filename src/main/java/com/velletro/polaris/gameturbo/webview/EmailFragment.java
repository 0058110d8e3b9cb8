/*
 * Shows the email web page. On resume, if the view still shows one of two local asset pages, it
 * reloads the configured address.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.config.ServerConfig;

import java.util.Locale;

public class EmailFragment extends BaseWebViewFragment2 {
	public static EmailFragment newInstance(){
		EmailFragment fragment = new EmailFragment();
		String localeCode = Locale.getDefault().getLanguage();
		fragment.setUrl(ServerConfig.URL_PAGE_EMAIL);
		fragment.setTitleResId(R.string.title_email);
		return fragment;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		String url = getWebView().getUrl();
		// getUrl can be null before any load. Calling equals on the literal handles that case and
		// falls through without reloading.
		if("file:///android_asset/ItemShop.html".equals(url)||"file:///android_asset/connect_error.html".equals(url))
			getWebView().loadUrl(getCurrentUrl());
	}
}
