/*
 * Runs off the main thread after a successful unlink and takes the user id as its first argument.
 */
package com.velletro.polaris.gameturbo.webview;

import android.os.AsyncTask;

import com.velletro.polaris.gameturbo.push.kakao.KakaoPushRegistrar;
import com.velletro.polaris.gameturbo.util.KakaoStore;

class WithdrawTask2 extends AsyncTask<String, Void, Void> {
	final KakaoJsInterface owner;
	WithdrawTask2(KakaoJsInterface owner) {
		this.owner =owner;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return withdrawAccount(params);
	}
	
	protected Void withdrawAccount(String... params) {
		String userId = params[0];
		KakaoPushRegistrar pr = new KakaoPushRegistrar(this.owner.getContext());

		KakaoStore kakaoStore = new KakaoStore(this.owner.getContext());
		// The empty id is stored before the server call, so it is stored whatever userWithdraw
		// returns; a successful withdrawal then stores null.
		kakaoStore.storeKakaolinkId("", false, true);
		
		if (pr.userWithdraw(userId)) {
			kakaoStore.storeKakaolinkId(null,false,false);
		}
		return null;
	}
}
