/*
 * Receives the SDK unlink result: on success the user id goes to handleAccountRemoval as a
 * withdrawal, which starts WithdrawTask2; both failure callbacks are ignored.
 */
package com.velletro.polaris.gameturbo.webview;

import com.kakao.APIErrorResult;
import com.kakao.UnlinkResponseCallback;

class UnlinkResponseHandler extends UnlinkResponseCallback {		
	final KakaoJsInterface owner;
		
	UnlinkResponseHandler(KakaoJsInterface owner) 
	{
		this.owner = owner;
	}
	
	
	@Override
	protected void onSuccess(long userId) {
		owner.handleAccountRemoval(userId, true);
	}

	@Override
	protected void onSessionClosedFailure(APIErrorResult apiErrorResult) {
	}

	@Override
	protected void onFailure(APIErrorResult apiErrorResult) {
	}
}
