/*
 * Handles the reply to the unlink request sent by logoutOrWithdraw(true). Success hands the user
 * ID to clearKakaoLink, which runs WithdrawTask in the background. A closed session or any other
 * failure clears the stored link ID at once instead. Every path sets profileLoaded so the poller
 * leaves the session open, and ends in the logged-out state.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.kakao.APIErrorResult;
import com.kakao.UnlinkResponseCallback;

class UnlinkCallback extends UnlinkResponseCallback {
    final BaseWebViewFragment owner;
    
    UnlinkCallback(BaseWebViewFragment owner) {
        this.owner = owner;
    }
    
    @Override
    protected void onSuccess(long userId) {
        owner.profileLoaded = true;
        String userIdStr = String.valueOf(userId);
        owner.clearKakaoLink(userIdStr, true);
        owner.onLoginStateChanged(false);
    }

    @Override
    protected void onSessionClosedFailure(APIErrorResult errorResult) {
        owner.profileLoaded = true;
        KakaoStore lstore = new KakaoStore(owner.getActivity());
        lstore.storeKakaolinkId("", false);
        owner.onLoginStateChanged(false);
    }
    
    @Override
    protected void onFailure(APIErrorResult errorResult) {
        owner.profileLoaded = true;
        KakaoStore lstore = new KakaoStore(owner.getActivity());
        lstore.storeKakaolinkId("", false);
        owner.onLoginStateChanged(false);
    }
}
