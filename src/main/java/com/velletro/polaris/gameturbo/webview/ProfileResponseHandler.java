/*
 * Receives the profile response requested by BaseWebViewFragment.requestProfile and drives the
 * rest of the login. On success it stores the nickname and image URLs, marks the session ready and
 * sends a profile update with the advertising ID and join state, which UpdateProfileCallback
 * applies. Session-closed failures and errors go to onSessionReset; a non-KakaoTalk user gets a
 * dialog, a logout and the logged-out state. Each callback first sets owner.profileLoaded, which
 * keeps SessionPollRunnable from closing the session.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.AlertDialog;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;
import com.velletro.polaris.gameturbo.util.KakaoStore;
import com.kakao.APIErrorResult;
import com.kakao.KakaoTalkHttpResponseHandler;
import com.kakao.KakaoTalkProfile;
import com.kakao.UserManagement;
import com.kakao.UserProfile;

import java.util.HashMap;

class ProfileResponseHandler extends KakaoTalkHttpResponseHandler {
    final BaseWebViewFragment owner;

    /**
     * Parameters of the profile update, kept so UpdateProfileCallback can apply the same values to
     * the cached UserProfile on success.
     */
    HashMap<String, String> profileParams;

    ProfileResponseHandler(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onHttpSuccess(Object profile) {
        handleProfile((KakaoTalkProfile) profile);
    }

    protected void handleProfile(KakaoTalkProfile kakaoTalkProfile) {
        owner.profileLoaded = true;
        String nickName = kakaoTalkProfile.getNickName();
        if (nickName != null) {
            owner.setNickname(nickName);
        }
        String profileURL = kakaoTalkProfile.getProfileImageURL();
        String profileThumbnailImageUrl = kakaoTalkProfile.getThumbnailURL();
        // Profile data is stored even if the fragment has left; only the steps below need a live
        // fragment with a view.
        KakaoStore lstore = new KakaoStore(owner.getActivity());
        lstore.storeKakaoProfileNickName(nickName);
        lstore.storeKakaoProfileImageUrl(profileURL);
        lstore.storeKakaoProfileThumbnailImageUrl(profileThumbnailImageUrl);
        
        if (owner.getView() == null || owner.isRemoving() || owner.isDetached()) {
            return;
        }
        
        // Set before the update returns, so onResume stops restarting the session; a failed update
        // later clears it again through onSessionReset.
        owner.sessionReady = true;

        UserProfile mProfile = UserProfile.loadFromCache();
        String joinstate = KakaoProperties.GetProperty(KakaoPropertyKeys.PROPERTIES_JOINFINISH, mProfile);
        String adid = KakaoProperties.GetProperty(KakaoPropertyKeys.PROPERTIES_ADID, mProfile);

        profileParams = new HashMap<String, String>();
        // Stays this marker when Google Play services are unavailable, and the marker is then sent
        // as adid.
        String googleAdId = "google_service_not_available";
        try {
            googleAdId = DeviceUtil.getDeviceId(owner.getActivity());
        } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {

        }

        // The adid sent is the current device value either way: an equal stored adid is kept, and
        // a differing or missing one is replaced.
        if (adid != null && adid.equals(googleAdId)) {
            profileParams.put("adid", adid);
        } else {
            profileParams.put("adid", googleAdId);
        }

        // joinfinish is sent only when the cached profile has that property.
        if (joinstate != null) {
            profileParams.put("joinfinish", joinstate);
        }

        UserManagement.requestUpdateProfile(new UpdateProfileCallback(ProfileResponseHandler.this), profileParams);
    }
    
    @Override
    protected void onHttpSessionClosedFailure(APIErrorResult errorResult) {
        owner.profileLoaded = true;
        owner.onSessionReset();
    }
    
    @Override
    protected void onNotKakaoTalkUser() {
        owner.profileLoaded = true;
        // Shows an explanatory dialog, logs out of Kakao and switches the fragment to the
        // logged-out state, which blocks the web view again.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setMessage(owner.getString(R.string.event_kakaolink_notkakaotalkuser))
               .setCancelable(true)
               .setPositiveButton(owner.getString(R.string.popup_confirm), new DismissClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        UserManagement.requestLogout(new LogoutCallback(ProfileResponseHandler.this));
        owner.onLoginStateChanged(false);
    }
    
    @Override
    protected void onFailure(APIErrorResult errorResult) {
        owner.profileLoaded = true;
        owner.onSessionReset();
    }
}
