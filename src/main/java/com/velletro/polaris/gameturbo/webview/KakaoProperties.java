package com.velletro.polaris.gameturbo.webview;

import com.kakao.UserProfile;

/**
 * Reads custom properties of the cached Kakao user profile.
 */
class KakaoProperties {
	/**
	 * Returns the value stored under key, or null when there is no profile or no such property.
	 */
	static String GetProperty(String key, UserProfile profile) {
		if (profile == null)
			return null;
		return profile.getProperty(key);
	}
}
