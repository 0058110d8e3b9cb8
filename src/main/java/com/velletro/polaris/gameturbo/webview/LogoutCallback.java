/*
 * Callback for the logout ProfileResponseHandler requests for a non-KakaoTalk user. Success and
 * failure are both ignored, as the handler switches to the logged-out state right after sending
 * the request.
 */
package com.velletro.polaris.gameturbo.webview;

import com.kakao.APIErrorResult;
import com.kakao.LogoutResponseCallback;

class LogoutCallback extends LogoutResponseCallback {
    final ProfileResponseHandler handler;
    
    LogoutCallback(ProfileResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void onSuccess(long userId) {
        // nothing
    }
    
    @Override
    protected void onFailure(APIErrorResult apiErrorResult) {
        // nothing
    }
}
