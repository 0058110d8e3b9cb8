// Stand-in for the IGAWorks SDK's IgawCommon: install and session tracking kept on the device (first launch time,
// session count and total session time in SharedPreferences) in place of reporting them to IGAWorks.
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class IgawCommon {

	static final String PREFS = "com.igaworks.tracking";
	private static Context appContext;
	private static long sessionStart;

	/** Records the install (first launch) once. */
	public static void startApplication(Context context) {
		appContext = context.getApplicationContext();
		SharedPreferences prefs = prefs();
		if (!prefs.contains("first_launch")) {
			prefs.edit().putLong("first_launch", System.currentTimeMillis()).apply();
		}
	}

	public static void startSession(Activity activity) {
		appContext = activity.getApplicationContext();
		sessionStart = System.currentTimeMillis();
	}

	public static void endSession() {
		if (appContext == null || sessionStart == 0) {
			return;
		}
		SharedPreferences prefs = prefs();
		prefs.edit().putInt("sessions", prefs.getInt("sessions", 0) + 1)
				.putLong("session_time", prefs.getLong("session_time", 0) + System.currentTimeMillis() - sessionStart)
				.apply();
		sessionStart = 0;
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
