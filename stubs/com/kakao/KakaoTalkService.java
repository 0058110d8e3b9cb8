// Stand-in for the Kakao SDK 1.x KakaoTalkService: answers the profile request from the stand-in user of the open
// Session (a closed session fails), on the main thread as the SDK does.
package com.kakao;

public class KakaoTalkService {

	public static void requestProfile(final KakaoTalkHttpResponseHandler<KakaoTalkProfile> handler, Boolean secureResource) {
		final Session session = Session.getCurrentSession();
		final boolean opened = session != null && session.isOpened();
		final KakaoTalkProfile profile = opened ? new KakaoTalkProfile(session.getNickname(), null, null) : null;
		Session.post(new Runnable() {
			public void run() {
				if (opened) {
					handler.onHttpSuccess(profile);
				} else {
					handler.onHttpSessionClosedFailure(UserManagement.sessionClosedError());
				}
			}
		});
	}
}
