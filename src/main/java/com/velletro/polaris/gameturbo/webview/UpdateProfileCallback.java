/*
 * Handles the result of the profile update ProfileResponseHandler sends, the last step of the
 * login. Success writes the sent parameters into the cached UserProfile, stores the returned Kakao
 * link ID and switches a still-attached fragment to the logged-in state. Session-closed and other
 * failures call onSessionReset, which shows the login page unless a logout is under way.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.kakao.APIErrorResult;
import com.kakao.UpdateProfileResponseCallback;
import com.kakao.UserProfile;

class UpdateProfileCallback extends UpdateProfileResponseCallback {
    final ProfileResponseHandler handler;

    UpdateProfileCallback(ProfileResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected void onSuccess(long kakaolinkId) {

        // The cache is updated only when a cached profile exists; the link ID is stored either
        // way.
        UserProfile mProfile = UserProfile.loadFromCache();
        if (mProfile != null) {
            UserProfile.updateUserProfile(mProfile, handler.profileParams);
            mProfile.saveUserToCache();
        }

        KakaoStore store = new KakaoStore(handler.owner.getActivity());
        store.storeKakaolinkId(Long.toString(kakaolinkId), true);

        // Skip when the fragment is already removed.
        if (!handler.owner.isRemoving() && !handler.owner.isDetached()) {
            handler.owner.onLoginStateChanged(true);
        }
    }
    
    @Override
    protected void onSessionClosedFailure(APIErrorResult errorResult) {
        // Skip when the fragment is already removed.
        if (!handler.owner.isRemoving() && !handler.owner.isDetached()) {
            handler.owner.onSessionReset();
        }
    }
    
    @Override
    protected void onFailure(APIErrorResult errorResult) {
        // Skip when the fragment is already removed.
        if (!handler.owner.isRemoving() && !handler.owner.isDetached()) {
            handler.owner.onSessionReset();
        }
    }
}
