/*
 * Wraps ConfigHelper storage for push data: the GCM registration id, its push id, the last
 * received push id and the comma-separated list of ids not yet reported. The constructor seeds
 * each key with its default when ConfigHelper reports it uninitialized. Later reads of the last
 * push id therefore start from -1, and the list starts from an empty string.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.content.Context;

import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

public class PushStorage {
	public static final int LAST_PUSHID_DEFAULT_VALUE = -1;
	/**
	 * Marker placed between the push id and the registration id; isStored looks for it to
	 * recognise a stored registration.
	 */
	public static final String REGIST_FLAG = "/1.1.1/";
	
	public static final String REGISTRATIONID_PUSHID_DEFAULTVALUE = null;
	
	private static final String defaultRegistrationId = null;
	private static final ConfigKey registrationIdKey = ConfigKey.CONF_STRING_GCM_REGISTRATION_ID;
	private static final ConfigKey registrationIdPushIdKey = ConfigKey.CONF_STRING_GCM_REGISTRATION_ID_PUSHID;
	private static final ConfigKey lastPushIdKey = ConfigKey.CONF_INT_LAST_PUSH_ID;
	private static final ConfigKey pushIdListKey = ConfigKey.CONF_STRING_PUSH_ID_LIST_TBS;
	Context context;
	
	public PushStorage(Context context) {
		this.context = context;
		
		// Each key is checked separately, so one missing key is seeded without touching the
		// others.
		if (ConfigHelper.isUninitialized(context, registrationIdKey)) {
			ConfigHelper.setConfigString(this.context, registrationIdKey, defaultRegistrationId);
		}
		
		if (ConfigHelper.isUninitialized(context, registrationIdPushIdKey)) {
			ConfigHelper.setConfigString(this.context, registrationIdPushIdKey, REGISTRATIONID_PUSHID_DEFAULTVALUE);
		}
		
		if (ConfigHelper.isUninitialized(context, lastPushIdKey)) {
			ConfigHelper.setConfigInteger(this.context, lastPushIdKey, LAST_PUSHID_DEFAULT_VALUE);
		}
		
		if (ConfigHelper.isUninitialized(context, pushIdListKey)) {
			ConfigHelper.setConfigString(this.context, pushIdListKey, "");
		}
		
	}
	
	
	
	public void storeRegistrationId(String pushId, String registrationId) {
		
		storeRegistrationIdPushId(pushId);
		
		// For example, push id "5" and registration "abc" are stored as "5/1.1.1/abc".
		String registrationIdStored = pushId + REGIST_FLAG + registrationId;
		
		ConfigHelper.setConfigString(context, registrationIdKey, registrationIdStored);
	}
	
	/**
	 * Puts both registration keys back to their defaults, so isStored is false and the push id
	 * reads as REGISTRATIONID_PUSHID_DEFAULTVALUE until the next registration is stored.
	 */
	public void clearRegistrationId() {
		storeRegistrationIdPushId(REGISTRATIONID_PUSHID_DEFAULTVALUE);
		ConfigHelper.setConfigString(context, registrationIdKey, defaultRegistrationId);
	}

	public String restoreRegistrationId() {
		return ConfigHelper.getConfigString(context, registrationIdKey, defaultRegistrationId);
	}
	
	public void storeRegistrationIdPushId(String pushId) {
		ConfigHelper.setConfigString(context, registrationIdPushIdKey, pushId);
	}
	
	public String restoreRegistrationIdPushId() {
		return ConfigHelper.getConfigString(context, registrationIdPushIdKey, REGISTRATIONID_PUSHID_DEFAULTVALUE);
	}
	
	public boolean isStored() {
		String strId = ConfigHelper.getConfigString(context, registrationIdKey, defaultRegistrationId);
		// Only a value containing the marker counts, so a bare registration id written without it
		// does not.
		boolean isStored = strId != null && strId.contains(REGIST_FLAG);
				 
		return isStored;
	}
	
	
	/**
	 * No default is passed here; it relies on the -1 seeded by the constructor.
	 */
	public int restoreLastReceivedPushId() {
		return ConfigHelper.getConfigInteger(context, lastPushIdKey);
	}
	
	public void storeReceivedPushId(int pushId) {
		ConfigHelper.setConfigInteger(context, lastPushIdKey, pushId);
	}

	public String restoreNotSentReceivedPushId() {
		return ConfigHelper.getConfigString(context, pushIdListKey, "");
	}
	
	/**
	 * Replaces the whole list, so callers pass the full string, such as the old list with the new
	 * id appended.
	 */
	public void storeNotSentReceivedPushId(String strBefore) {
		ConfigHelper.setConfigString(context, pushIdListKey, strBefore);
	}
}
