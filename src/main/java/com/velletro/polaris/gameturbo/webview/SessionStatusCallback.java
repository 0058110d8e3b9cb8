/*
 * Passes Kakao session events to a web view fragment. An opened session requests the profile, and
 * a closed one reports logged out.
 */
package com.velletro.polaris.gameturbo.webview;

import com.kakao.SessionCallback;
import com.kakao.exception.KakaoException;

class SessionStatusCallback implements SessionCallback{
	/**
	 * While true, both session events are dropped. It starts false.
	 */
	boolean ignoreEvents;
	final BaseWebViewFragment fragment;
	
	public SessionStatusCallback(BaseWebViewFragment fragment){
		this.fragment = fragment;
		ignoreEvents = false;
	}
	
	@Override
	public void onSessionOpened() {
		if(!ignoreEvents)
			fragment.requestProfile();
	}

	@Override
	public void onSessionClosed(KakaoException e) {
		if(!ignoreEvents)
			fragment.onLoginStateChanged(false);
	}
}
