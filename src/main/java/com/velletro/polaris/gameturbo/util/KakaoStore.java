/*
 * Stores the Kakao link state through ConfigHelper, each value under its own config key: the link
 * ID with login and withdraw flags, the nickname, the profile image URL and the thumbnail URL. The
 * constructor seeds defaults once, using the link-ID entry as the marker. Each store method writes
 * straight through, and each restore reads the value back with a fallback. The link ID and
 * nickname fall back to "", the two URLs fall back to null, and the flags fall back to false.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;

/******************************************************
 * 
 * @file : KakaoStore.java
 * @Description : kakao 연동 정보에 대한 저장 및 조회 Oject
 ******************************************************/
public class KakaoStore {
	/**
	 * Fallback for the link ID and nickname reads, and the seed value for all four string keys.
	 */
	public static final String KAKAOID_DEFAULT_VALUE = "";
	
	/**
	 * Null fallback, used only for the two URL reads.
	 */
	private static final String noDefault = null;
	private static final ConfigKey linkIdKey = ConfigKey.CONF_STRING_KAKAOLINKID;
	private static final ConfigKey nicknameKey = ConfigKey.CONF_STRING_KAKAOLTALKNICKNAME;
	private static final ConfigKey loginKey = ConfigKey.CONF_BOOL_KAKAO_ISLOGIN;
	private static final ConfigKey withdrawKey = ConfigKey.CONF_BOOL_KAKAO_WITHDRAW;
	private static final ConfigKey profileUrlKey = ConfigKey.CONF_STRING_KAKAOLTALKPROFILEURL;
	private static final ConfigKey thumbnailUrlKey = ConfigKey.CONF_STRING_KAKAOLTALKPROFILETHUMBNAILURL;
	
	Context context;

	public KakaoStore(Context con)
	{
		context = con;
		
		// While nothing is stored for the link-ID key, all six fields get their defaults together:
		// the strings "" and both flags false.
		if(ConfigHelper.isUninitialized(con, linkIdKey))
		{
			ConfigHelper.setConfigString(context, linkIdKey, KAKAOID_DEFAULT_VALUE);
			ConfigHelper.setConfigString(context, nicknameKey, KAKAOID_DEFAULT_VALUE);
			ConfigHelper.setConfigString(context, profileUrlKey, KAKAOID_DEFAULT_VALUE);
			ConfigHelper.setConfigString(context, thumbnailUrlKey, KAKAOID_DEFAULT_VALUE);			
			ConfigHelper.setConfigBoolean(context, loginKey, false);
			ConfigHelper.setConfigBoolean(context, withdrawKey, false);
		}
	}

	/*****************************************************
	 * @ID API
	 *****************************************************/
	public void storeKakaolinkId(String id, boolean islogin)
	{
		// Storing through this overload always resets the withdraw flag to false.
		storeKakaolinkId(id, islogin, false);
	}

	/**
	 * Overwrites the ID and both flags on every call; to keep the current withdraw flag, read it
	 * and pass it back explicitly.
	 */
	public void storeKakaolinkId(String id, boolean islogin, boolean iswithdraw)
	{
		ConfigHelper.setConfigString(context, linkIdKey, id);
		ConfigHelper.setConfigBoolean(context, loginKey, islogin);
		ConfigHelper.setConfigBoolean(context, withdrawKey, iswithdraw);

	}
	public String restoreKakaolinkId()
	{
		return ConfigHelper.getConfigString(context, linkIdKey, KAKAOID_DEFAULT_VALUE);  
	}


	public boolean isLogin()
	{
		return ConfigHelper.getConfigBoolean(context, loginKey, false);  
	}

	public boolean isWithdraw()
	{
		return ConfigHelper.getConfigBoolean(context, withdrawKey, false);  
	}

	/*****************************************************
	 * @NICKNAME API
	 *****************************************************/
	public void storeKakaoProfileNickName(String nickname)
	{
		ConfigHelper.setConfigString(context, nicknameKey, nickname);
	}

	public String restoreKakaotalkNickname()
	{
		return ConfigHelper.getConfigString(context, nicknameKey, KAKAOID_DEFAULT_VALUE);  
	}

	/*****************************************************
	 * @PROFILEIMAGE API
	 *****************************************************/
	public void storeKakaoProfileImageUrl(String url)
	{
		ConfigHelper.setConfigString(context, profileUrlKey, url);
	}

	/**
	 * Falls back to null, unlike the nickname's "", so callers must handle null here.
	 */
	public String restoreKakaotalkImageUrl()
	{
		return ConfigHelper.getConfigString(context, profileUrlKey, noDefault);  
	}

	/*****************************************************
	 * @THUMBNAIL API
	 *****************************************************/
	public void storeKakaoProfileThumbnailImageUrl(String url)
	{
		ConfigHelper.setConfigString(context, thumbnailUrlKey, url);
	}

	public String restoreKakaotalkThumbnailImageUrl()
	{
		return ConfigHelper.getConfigString(context, thumbnailUrlKey, noDefault);  
	}

	/**
	 * True whenever the link-ID read is non-null; the fallback passed here is "" and not null.
	 */
	public boolean isStored()
	{
		String dflt;

		dflt = ConfigHelper.getConfigString(context, linkIdKey, KAKAOID_DEFAULT_VALUE);

		if(dflt != null)
			return true;

		return false;
	}

}
