/*
 * Runs off the main thread after a successful logout. It tells the push registrar of the logout,
 * and only if that reports success does it store an empty kakaolink id.
 */
package com.velletro.polaris.gameturbo.webview;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.push.kakao.KakaoPushRegistrar;
import com.velletro.polaris.gameturbo.util.KakaoStore;

class LogoutTask2 extends AsyncTask<String, Void, Void> {
	final KakaoJsInterface owner;
	LogoutTask2(KakaoJsInterface owner) {
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return logoutAccount(params);
	}

	protected Void logoutAccount(String... params) {
		KakaoPushRegistrar pr = new KakaoPushRegistrar(this.owner.getContext());
		if (pr.updateLogout()) {
			KakaoStore kakaoStore = new KakaoStore(this.owner.getContext());
			kakaoStore.storeKakaolinkId("", false, false);
		}
		return null;
	}
}
