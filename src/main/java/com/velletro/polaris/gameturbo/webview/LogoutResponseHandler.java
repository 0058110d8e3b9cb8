/*
 * Receives the SDK logout result: on success the user id goes to handleAccountRemoval as a plain
 * logout, and a failure is ignored.
 */
package com.velletro.polaris.gameturbo.webview;

import com.kakao.APIErrorResult;
import com.kakao.LogoutResponseCallback;

class LogoutResponseHandler extends LogoutResponseCallback {
	final KakaoJsInterface owner;
	
	LogoutResponseHandler(KakaoJsInterface owner) {
		this.owner= owner;
	}
	
	@Override
	protected void onSuccess(long userId) {
		owner.handleAccountRemoval(userId, false);
	}

	@Override
	protected void onFailure(APIErrorResult apiErrorResult) {
	}
}
