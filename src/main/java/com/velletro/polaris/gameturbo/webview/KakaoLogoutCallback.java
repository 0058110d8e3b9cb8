/*
 * Finishes a Kakao logout for a web view fragment. Both outcomes mark the profile as loaded and
 * report a logged-out state.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.kakao.APIErrorResult;
import com.kakao.LogoutResponseCallback;

class KakaoLogoutCallback extends LogoutResponseCallback {
	final BaseWebViewFragment fragment;
	KakaoLogoutCallback(BaseWebViewFragment fragment){
		this.fragment = fragment;
	}
	@Override
	protected void onSuccess(long userId) {
		fragment.profileLoaded = true;
		fragment.clearKakaoLink(String.valueOf(userId),false);
		fragment.onLoginStateChanged(false);
	}
	
	@Override
	protected void onFailure(APIErrorResult errorResult) {
		fragment.profileLoaded = true;
		KakaoStore store = new KakaoStore(fragment.getActivity());
		// On failure the stored link id is blanked directly instead of through clearKakaoLink, so
		// local state still ends logged out.
		store.storeKakaolinkId("", false);
		fragment.onLoginStateChanged(false);
	}
}
