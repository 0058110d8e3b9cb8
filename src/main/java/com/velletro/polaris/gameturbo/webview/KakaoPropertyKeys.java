package com.velletro.polaris.gameturbo.webview;

/**
 * Names of the custom properties kept on the Kakao user profile. They are the same keys that
 * ProfileResponseHandler sends with requestUpdateProfile.
 */
class KakaoPropertyKeys {
	static final String PROPERTIES_JOINFINISH = "joinfinish";
	static final String PROPERTIES_ADID = "adid";
}
