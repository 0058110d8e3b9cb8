/*
 * Sends Google Analytics event and screen-view hits through the application's APP_TRACKER and then
 * calls into PushEventManager after each hit. A process-wide singleton holds the Application.
 * newInstance must run before any send method, because every send returns false while the instance
 * is null. Event categories and screen names get the static prefix prepended.
 */
package com.velletro.polaris.gameturbo.util;

import android.app.Application;

import com.velletro.polaris.gameturbo.GTApp;
import com.velletro.polaris.gameturbo.TrackerType;
import com.velletro.polaris.gameturbo.common.gcm.PushEventManager;

public final class AnalyticsTracker {
	private static String prefix = "";
	private Application app;

	/**
	 * Yields null until newInstance has stored an application.
	 */
	private static Application currentApplication() {
		Application application = null;
		if (AnalyticsTracker.instance != null) {
			application = AnalyticsTracker.instance.app;
		}
		return application;
	}

	/**
	 * 인스턴스
	 */
	private static AnalyticsTracker instance;

	/**
	 * Private 생성자
	 */
	private AnalyticsTracker(Application adapplication) {
		this.app = adapplication;
	}

	/**
	 * 신규 인스턴스
	 */
	public static AnalyticsTracker newInstance(Application currentApplication) {
		// Only the first call's application is kept; later calls return the existing instance and
		// ignore their argument.
		if (instance == null) {
			instance = new AnalyticsTracker(currentApplication);
		}
		return instance;
	}

	/**
	 * 이벤트
	 */
	public static boolean sendEvent(final String category, final String action) {
		return sendEvent(category, action, null);
	}

	public static boolean sendEvent(final String category, final String action, final String label) {
		return sendEvent(category, action, label, 0);
	}

	public static boolean sendEvent(final String category, final String action, final String label, final long value) {
		boolean bSuccess = false;
		if (category != null && action != null && instance != null) {
			com.google.android.gms.analytics.Tracker tracker = ((GTApp) currentApplication()).getTracker(TrackerType.APP_TRACKER);
			// A null label leaves setLabel off the hit; value is 0 when reached through the
			// shorter overloads.
			if (label == null) {
				tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(prefix + category, action).setValue(value).build());
			} else {
				tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(prefix + category, action).setLabel(label).setValue(value).build());
			}

			// Root_Check and PushNotification events skip the push-event check; every other
			// category triggers it after the hit is sent.
			if (!"Root_Check".equals(category) && !"PushNotification".equals(category)) {
				PushEventManager.CheckEvent(currentApplication());
			}

			bSuccess = true;
		}
		return bSuccess;
	}

	/**
	 * 페이지 뷰
	 */
	public static boolean sendScreenStart(final Application application, final String name) {
		boolean bSuccess = false;
		if (instance == null) {
			bSuccess = false;
		} else {
			// The tracker comes from the passed application, while the push-list check uses the
			// application stored in the singleton.
			final com.google.android.gms.analytics.Tracker tracker = ((GTApp) application).getTracker(TrackerType.APP_TRACKER);
			tracker.setScreenName(prefix + name);

			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			PushEventManager.checkPushListAndSend(currentApplication());
			bSuccess = true;
		}
		return bSuccess;
	}
}
