/*
 * Opens the profile page in the fragment's WebView with the stored kakaolink id as kid; for
 * example, id "42" gives URL_PAGE_PROFILE + "?kid=42".
 */
package com.velletro.polaris.gameturbo.webview;

import android.view.View;

import com.velletro.polaris.gameturbo.config.ServerConfig;
import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.KakaoStore;

class MyPageButtonClickListener implements View.OnClickListener {	
	final EventFragment fragment;
	
	  MyPageButtonClickListener(EventFragment fragment) {
		  this.fragment = fragment;
	  }
		
		@Override
		public void onClick(View v) {
			// Does nothing unless the fragment is attached to a HomeActivity.
			if (fragment.getActivity() == null || (!(fragment.getActivity() instanceof HomeActivity))) {
				return;
			}
				
			KakaoStore kakaoStore = new KakaoStore(fragment.getActivity());
			String kakaolinkId = kakaoStore.restoreKakaolinkId();
			StringBuilder urlBuilder = new StringBuilder();

			urlBuilder.append(ServerConfig.URL_PAGE_PROFILE);
			urlBuilder.append("?kid=").append(kakaolinkId);

			fragment.getWebView().loadUrl(urlBuilder.toString());
			// Setting this flag makes the next back press go back in WebView history to the
			// earlier page.
			fragment.returnToProfile = true;
		}
}
