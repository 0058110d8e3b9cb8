package com.velletro.polaris.gameturbo.util;

/**
 * Each constant name is the preference key and carries the value type (BOOL, INT, LONG or STRING)
 * that setConfig and getConfig rely on. Renaming a constant loses its stored value. Reordering is
 * harmless because storage uses names, not ordinals. CONF_IS_SHOWN_STATUS_BAR has no type marker.
 */
public enum ConfigKey {
	CONF_BOOL_TEST,					//test용
	CONF_INT_TEST2,					//test용2
	CONF_LONG_TEST3,
	CONF_STRING_TEST4,
	CONF_BOOL_GAMESCAN,
	CONF_STRING_SETTING_TITLE,
	CONF_STRING_SETTING_DETAILCONTENT,
	CONF_INT_SETTING_MODE,
	CONF_STRING_TEMPDPMPKGNAME,
	CONF_INT_SORTORDER,				//정렬방법
	CONF_INT_CHEKCEDDAY,             //날자만 체크용
	CONF_INT_GAMESCAN_DELAY,
	CONF_BOOL_USERAGREE,			//개인정보사용동의
	CONF_INT_ISGAMESTART,
	CONF_INT_TOAST_DATE,
	CONF_BOOL_TOAST_CHECK,
	CONF_BOOL_GAMESCAN_DB_INIT,
	CONF_BOOL_READNEWNOTICE,
	CONF_INT_READNOTICEINDEX,
	CONF_BOOL_EVENTIDSEND,
	CONF_STRING_ADID,                  //adid저장
	CONF_STRING_KAKAOLINKID,
	CONF_STRING_KAKAOLTALKNICKNAME,    //닉네임
	CONF_IS_SHOWN_STATUS_BAR,
	CONF_INT_CONFIRM_GUIDE_HOME,
	CONF_INT_CONFIRM_GUIDE_GAMEFOLDER,
	CONF_STRING_GCM_REGISTRATION_ID,    // device에서 사용될 push id
	CONF_STRING_ANALYSIS_LAST_EXEC_GAMENAME,	//마지막에 실행된 게임명
	CONF_INT_LAST_PUSH_ID,              // 마지막 푸쉬 아이디
	CONF_INT_PREV_VERSIONCODE,
	CONF_STRING_PUSH_ID_LIST_TBS,
	CONF_BOOL_UPDATEAVAILABLE,
	CONF_INT_UPDATEVERSIONCODE,
	CONF_STRING_GCM_REGISTRATION_ID_PUSHID,    // device에서 사용될 push id
	CONF_BOOL_KAKAO_ISLOGIN,            // 카카오에 현재 로그인되어 있는지 여부
	CONF_BOOL_KAKAO_WITHDRAW,           // 카카오 연동 중 탈퇴한 경우
	CONF_BOOL_DEBUG_ITEMSHOP_TESTMODE,       // iap test
	CONF_STRING_KAKAOLTALKPROFILEURL,    //프로필사진url
	CONF_INT_DB_CHANGE,		//olddb => newdb change
	CONF_STRING_KAKAOLTALKPROFILETHUMBNAILURL,    //프로필미니사진url
	CONF_BOOL_IS_ENABLE_VGUARD,			// vguard 모듈을 사용할 수 있는지 여부
	CONF_BOOL_IS_AGREE_VGUARD,		// vguard 개인정보 동의 필요여부
	CONF_BOOL_HAS_EVENT_DATA,	//이벤트 데이터 보유 여부
	CONF_BOOL_ENABLE_PUSH_NOTIFICATION,  // 게임터보 푸쉬 사용 여부
	CONF_INT_USER_AGREE			//개인정보처리동의
}
