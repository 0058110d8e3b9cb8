// Stand-in for Google Play services' analytics client (GoogleAnalytics v4): hands out Trackers and, in place of
// dispatching hits to the analytics servers, keeps every hit sent so that a run or a test can read them back.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private static final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GoogleAnalytics(context);
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	/** Reads the tracking id from the tracker configuration XML (a string named ga_trackingId). */
	public Tracker newTracker(int configResId) {
		String trackingId = null;
		XmlResourceParser parser = context.getResources().getXml(configResId);
		try {
			for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlResourceParser.START_TAG && "string".equals(parser.getName())
						&& "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
					trackingId = parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("bad tracker configuration " + configResId, e);
		} finally {
			parser.close();
		}
		return new Tracker(this, trackingId);
	}

	void dispatch(Map<String, String> hit) {
		synchronized (sentHits) {
			sentHits.add(new HashMap<String, String>(hit));
		}
	}

	/** The hits sent so far by every Tracker, oldest first. */
	public static List<Map<String, String>> getSentHits() {
		synchronized (sentHits) {
			return new ArrayList<Map<String, String>>(sentHits);
		}
	}
}
