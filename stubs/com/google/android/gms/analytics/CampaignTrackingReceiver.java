// Stand-in for Google Play services' analytics CampaignTrackingReceiver: keeps the install referrer's utm_*
// campaign fields, which the next hit a Tracker sends carries (then they are dropped).
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	private static final String PREFS = "com.google.android.gms.analytics.campaign";
	private static final String[][] FIELDS = {
			{ "utm_source", "&cs" }, { "utm_medium", "&cm" }, { "utm_campaign", "&cn" },
			{ "utm_term", "&ck" }, { "utm_content", "&cc" } };

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
		}
	}

	static Map<String, String> takeCampaign(Context context) {
		Map<String, String> campaign = new HashMap<String, String>();
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String referrer = prefs.getString("referrer", null);
		if (referrer != null) {
			Uri uri = Uri.parse("?" + referrer);
			// Only the five utm_* fields are copied into the hit; other referrer parameters, such
			// as gclid, are dropped here, whereas the library's campaign parsing also picks those
			// up.
			for (String[] field : FIELDS) {
				String value = uri.getQueryParameter(field[0]);
				if (value != null) {
					campaign.put(field[1], value);
				}
			}
			prefs.edit().remove("referrer").apply();
		}
		return campaign;
	}
}
