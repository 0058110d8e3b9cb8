// Stand-in for the Kakao SDK 1.x UserManagement: logout, unlink and profile-property updates of the stand-in user
// of the open Session; each answer reaches the callback on the main thread, as the SDK's do.
package com.kakao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UserManagement {

	static APIErrorResult sessionClosedError() {
		return new APIErrorResult(-401, "session is closed");
	}

	public static void requestLogout(final LogoutResponseCallback callback) {
		final Session session = Session.getCurrentSession();
		final boolean opened = session != null && session.isOpened();
		final long userId = opened ? session.getUserId() : 0;
		if (opened) {
			session.close(null);
		}
		Session.post(new Runnable() {
			public void run() {
				if (opened) {
					callback.onSuccess(userId);
				} else {
					callback.onFailure(sessionClosedError());
				}
			}
		});
	}

	/** Unlinking the app drops the user's app properties and closes the session. */
	public static void requestUnlink(final UnlinkResponseCallback callback) {
		final Session session = Session.getCurrentSession();
		final boolean opened = session != null && session.isOpened();
		final long userId = opened ? session.getUserId() : 0;
		if (opened) {
			session.setProperties("{}");
			session.close(null);
		}
		Session.post(new Runnable() {
			public void run() {
				if (opened) {
					callback.onSuccess(userId);
				} else {
					callback.onSessionClosedFailure(sessionClosedError());
				}
			}
		});
	}

	public static void requestUpdateProfile(final UpdateProfileResponseCallback callback, Map<String, String> properties) {
		final Session session = Session.getCurrentSession();
		final boolean opened = session != null && session.isOpened();
		final long userId = opened ? session.getUserId() : 0;
		if (opened) {
			try {
				JSONObject stored = new JSONObject(session.getProperties());
				for (Map.Entry<String, String> entry : properties.entrySet()) {
					stored.put(entry.getKey(), entry.getValue());
				}
				session.setProperties(stored.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Session.post(new Runnable() {
			public void run() {
				if (opened) {
					callback.onSuccess(userId);
				} else {
					callback.onSessionClosedFailure(sessionClosedError());
				}
			}
		});
	}
}
