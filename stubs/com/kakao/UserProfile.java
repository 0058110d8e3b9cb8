// Stand-in for the Kakao SDK 1.x UserProfile: the logged-in user's id, nickname and app properties, cached on the
// device (the Session caches it at login and drops it when closed).
package com.kakao;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserProfile {

	private final long id;
	private final String nickname;
	private final Map<String, String> properties = new HashMap<String, String>();

	UserProfile(long id, String nickname, String propertiesJson) {
		this.id = id;
		this.nickname = nickname;
		try {
			JSONObject json = new JSONObject(propertiesJson);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				properties.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The cached profile, or null when none is cached (no open session). */
	public static UserProfile loadFromCache() {
		Session session = Session.getCurrentSession();
		if (session == null) {
			return null;
		}
		String cached = session.prefs().getString("cached_profile", null);
		if (cached == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(cached);
			return new UserProfile(json.getLong("id"), json.optString("nickname", null), json.getJSONObject("properties").toString());
		} catch (JSONException e) {
			return null;
		}
	}

	public static void updateUserProfile(UserProfile profile, Map<String, String> properties) {
		if (profile != null && properties != null) {
			profile.properties.putAll(properties);
		}
	}

	public void saveUserToCache() {
		Session session = Session.getCurrentSession();
		if (session == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("nickname", nickname);
			json.put("properties", new JSONObject(properties));
			session.prefs().edit().putString("cached_profile", json.toString()).commit();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A custom app property of the user (null when not set). */
	public String getProperty(String key) {
		return properties.get(key);
	}

	static void clearCache() {
		Session session = Session.getCurrentSession();
		if (session != null) {
			session.prefs().edit().remove("cached_profile").commit();
		}
	}
}
