// Stand-in for the Kakao SDK 1.x Session: the login state of the stand-in Kakao user (kept in SharedPreferences, so
// an opened session outlives the process). LoginButton opens it, close/logout/unlink close it, and each change is
// reported to the SessionCallback on the main thread.
package com.kakao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class Session {

	private static final String PREFS = "com.kakao.standin";
	private static Session currentSession;

	private Context context;
	private SessionCallback callback;

	/** Makes (or reuses) the current session for the callback; true when it is already open. */
	public static synchronized boolean initializeSession(Context context, SessionCallback callback) {
		if (currentSession == null) {
			currentSession = new Session();
		}
		currentSession.context = context.getApplicationContext();
		currentSession.callback = callback;
		return currentSession.isOpened();
	}

	public static synchronized Session getCurrentSession() {
		return currentSession;
	}

	public boolean isOpened() {
		return prefs().getBoolean("opened", false);
	}

	public boolean isClosed() {
		return !isOpened();
	}

	/** Closes the session and drops the cached profile; the given callback (or the registered one) hears of it. */
	public void close(SessionCallback callback) {
		final SessionCallback target = callback != null ? callback : this.callback;
		prefs().edit().putBoolean("opened", false).commit();
		UserProfile.clearCache();
		if (target != null) {
			post(new Runnable() {
				public void run() {
					target.onSessionClosed(null);
				}
			});
		}
	}

	/** Logs the stand-in user in (made on the first login, then kept) and opens the session (LoginButton's click). */
	public void open() {
		SharedPreferences prefs = prefs();
		long userId = prefs.getLong("user_id", 0);
		if (userId == 0) {
			userId = 1 + new SecureRandom().nextInt(999999999);
		}
		prefs.edit().putLong("user_id", userId).putBoolean("opened", true).commit();
		new UserProfile(userId, getNickname(), getProperties()).saveUserToCache();
		final SessionCallback target = callback;
		if (target != null) {
			post(new Runnable() {
				public void run() {
					target.onSessionOpened();
				}
			});
		}
	}

	long getUserId() {
		return prefs().getLong("user_id", 0);
	}

	String getNickname() {
		return "user" + getUserId();
	}

	/** The user's app properties as the stand-in "server" keeps them (a JSON object). */
	String getProperties() {
		return prefs().getString("properties", "{}");
	}

	void setProperties(String json) {
		prefs().edit().putString("properties", json).commit();
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
