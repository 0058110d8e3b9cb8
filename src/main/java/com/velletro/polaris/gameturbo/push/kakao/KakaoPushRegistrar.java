/*
 * Kakao-login variant of the push registrar, where registPush takes a Kakao link ID instead of a
 * push ID and stores it in KakaoStore before linking it with the saved push ID. The logout and
 * withdraw calls first notify RewardManager of the user change.
 */
package com.velletro.polaris.gameturbo.push.kakao;

import android.content.Context;

import com.velletro.polaris.gameturbo.net2.RewardManager;
import com.velletro.polaris.gameturbo.push.PushRegistrar;
import com.velletro.polaris.gameturbo.util.KakaoStore;

public class KakaoPushRegistrar extends PushRegistrar {

    public KakaoPushRegistrar(Context context) {
        super(context);
    }

    @Override
    public boolean registPush(String kakaoLinkId) {
        KakaoStore kakaoStore = new KakaoStore(this.getContext());
        kakaoStore.storeKakaolinkId(kakaoLinkId, true);
        // If no push ID is saved yet, this only starts GCM registration and returns false. An
        // empty link ID sends logout info instead of login info.
        return this.syncKakaoLink(kakaoLinkId);
    }

    public boolean updateLogout() {
        (new RewardManager(this.getContext())).onUserChanged();
        return this.restoreSession();
    }

    public boolean userWithdraw(String kakaoLinkId) {
        (new RewardManager(this.getContext())).onUserChanged();
        return this.withdrawUser(kakaoLinkId);
    }
}
