// Stand-in for the Kakao SDK 1.x KakaoTalkProfile: the KakaoTalk profile of the logged-in stand-in user (it has a
// nickname and no profile images).
package com.kakao;

public class KakaoTalkProfile {

	private final String nickName;
	private final String profileImageURL;
	private final String thumbnailURL;

	KakaoTalkProfile(String nickName, String profileImageURL, String thumbnailURL) {
		this.nickName = nickName;
		this.profileImageURL = profileImageURL;
		this.thumbnailURL = thumbnailURL;
	}

	public String getNickName() {
		return nickName;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}
}
