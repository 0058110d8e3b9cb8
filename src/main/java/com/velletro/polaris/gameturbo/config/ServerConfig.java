/*
 * Holds the app's server endpoint strings as static fields, filled at runtime from string
 * resources. ServerSetting stores the raw server URL. StoreSettings builds each page and JSON URL
 * by joining a host resource, picked through GetServerHost or GetServerHostSSL, with a path
 * resource. Both setters need a GTApp to resolve resources, and every URL field stays null until
 * StoreSettings has run, so readers must come after that call.
 */
package com.velletro.polaris.gameturbo.config;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.R;

public class ServerConfig {
	public static String GAME_TURBO_SERVER_AMAZON;
	/**
	 * Resource id of the same string that ServerSetting resolves into GAME_TURBO_SERVER_AMAZON;
	 * this is the compile-time id, not the URL text.
	 */
	public static final int sGAME_TURBO_SERVER_AMAZON = R.string.server_url;
	
	public static void ServerSetting(GTApp gtApp)
	{
		// Overwritten on every call, so the value follows the current resource configuration of
		// the given GTApp.
		GAME_TURBO_SERVER_AMAZON = gtApp.getString(R.string.server_url);
	}

	// Etc 
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * These URL fields hold null until StoreSettings assigns them.
	 */
	public static String URL_PAGE_NOTICE;
	public static String URL_PAGE_EVENT_PREPARE;
	public static String URL_PAGE_EVENT;
	public static String URL_PAGE_EMAIL;
	public static String URL_PAGE_GAMENEWS;
	public static String URL_PAGE_GAMETALK;

	public static String URL_JSON_NOTICE;
	public static String URL_JSON_BANNER;
	
	public static String URL_PAGE_TERMS;
	public static String URL_PAGE_PRIVACY;
	public static String URL_PAGE_PRIVACYAGREE;
	public static String URL_PAGE_PUSH_REGIST;
	public static String URL_PAGE_REWARD_LIST;
	public static String URL_PAGE_REWARD_REQUEST;
	
	public static String URL_PAGE_PROFILE;
	public static String URL_PAGE_ITEMSHOP;
	public static String URL_PAGE_JOIN;
	public static String URL_PAGE_MESSAGEBOX;
	public static String URL_PAGE_FINISH;
	public static String URL_PAGE_WAIT;
	public static String URL_PAGE_USERPOINT;
	
	public static final String FiveRocks_AppId = "YOUR_FIVEROCKS_APP_ID";
	public static final String FiveRocks_AppKey = "YOUR_FIVEROCKS_APP_KEY";
	public static void StoreSettings(GTApp gtApp)
	{
		// Each URL is host text followed directly by path text; no separator is inserted, so any
		// slash between them must already be in one of the two resources.
		URL_PAGE_NOTICE = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_notice);
		URL_PAGE_EVENT = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_event);
		URL_PAGE_EVENT_PREPARE = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_event_prepare);
		URL_PAGE_EMAIL = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_email);
		URL_PAGE_GAMENEWS = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_gamenews);
		URL_PAGE_GAMETALK = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_gametalk);
		URL_JSON_NOTICE = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_json_notice);
		// From here the banner, terms, privacy and reward URLs use the plain host instead of the
		// SSL host.
		URL_JSON_BANNER = gtApp.getString(GetServerHost()) + gtApp.getString(R.string.url_json_banner);
		URL_PAGE_TERMS = gtApp.getString(GetServerHost()) + gtApp.getString(R.string.url_page_terms);
		URL_PAGE_PRIVACY = gtApp.getString(GetServerHost()) + gtApp.getString(R.string.url_page_privacy);
		URL_PAGE_PRIVACYAGREE = gtApp.getString(GetServerHost()) + gtApp.getString(R.string.url_page_privacyagree);
		// Reads R.string.url_server_global directly rather than through GetServerHost, so changing
		// what GetServerHost returns leaves this URL unchanged.
		URL_PAGE_PUSH_REGIST = gtApp.getString(R.string.url_server_global) + gtApp.getString(R.string.url_page_push_regist);
		URL_PAGE_REWARD_LIST = gtApp.getString(GetServerHost()) + gtApp.getString(R.string.url_page_rewardlist);
		URL_PAGE_REWARD_REQUEST = gtApp.getString(GetServerHost()) + gtApp.getString(R.string.url_page_rewardrequest);
		
		URL_PAGE_PROFILE = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_profile);
		URL_PAGE_ITEMSHOP  = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_itemshop);
		URL_PAGE_JOIN = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_join);
		URL_PAGE_MESSAGEBOX = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_messagebox);
		URL_PAGE_FINISH = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_finish);
		URL_PAGE_WAIT = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_wait);
		URL_PAGE_USERPOINT = gtApp.getString(GetServerHostSSL()) + gtApp.getString(R.string.url_page_userpoint);
		
	}
	
	/**
	 * Returns a resource id, not text; callers pass it through getString.
	 */
	public static int GetServerHost()
	{
		return R.string.url_server_global;
	}
	
	/**
	 * SSL counterpart of GetServerHost, also returning a resource id for getString.
	 */
	public static int GetServerHostSSL()
	{
		return R.string.url_server_global_ssl;
	}
 }
