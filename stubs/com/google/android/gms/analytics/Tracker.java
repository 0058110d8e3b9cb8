// Stand-in for Google Play services' analytics Tracker: stamps each hit with the tracking id, the current screen
// name, the advertising id (when collected) and any pending install campaign, then hands it to GoogleAnalytics.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final GoogleAnalytics analytics;
	private final String trackingId;
	private String screenName;
	private boolean advertisingIdCollection;
	private boolean autoActivityTracking;
	private boolean exceptionReporting;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	/** Sends a screen view named after each activity as it starts. */
	public void enableAutoActivityTracking(boolean enabled) {
		if (enabled && !autoActivityTracking && analytics.context instanceof Application) {
			((Application) analytics.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityStarted(Activity activity) {
					if (autoActivityTracking) {
						Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
						hit.put("&cd", activity.getClass().getName());
						send(hit);
					}
				}
				public void onActivityCreated(Activity activity, Bundle state) { }
				public void onActivityResumed(Activity activity) { }
				public void onActivityPaused(Activity activity) { }
				public void onActivityStopped(Activity activity) { }
				public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
				public void onActivityDestroyed(Activity activity) { }
			});
		}
		autoActivityTracking = enabled;
	}

	/** Sends a fatal exception hit for every uncaught exception, then lets the previous handler run. */
	public void enableExceptionReporting(boolean enabled) {
		if (enabled && !exceptionReporting) {
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable e) {
					if (exceptionReporting) {
						send(new HitBuilders.ExceptionBuilder()
								.setDescription(new StandardExceptionParser(analytics.context, null).getDescription(thread.getName(), e))
								.setFatal(true).build());
					}
					if (previous != null) {
						previous.uncaughtException(thread, e);
					}
				}
			});
		}
		exceptionReporting = enabled;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		if (advertisingIdCollection) {
			try {
				hit.put("&adid", AdvertisingIdClient.getAdvertisingIdInfo(analytics.context).getId());
			} catch (Exception e) {
				// no advertising id: the hit goes without it
			}
		}
		hit.putAll(CampaignTrackingReceiver.takeCampaign(analytics.context));
		hit.putAll(params);
		analytics.dispatch(hit);
	}
}
