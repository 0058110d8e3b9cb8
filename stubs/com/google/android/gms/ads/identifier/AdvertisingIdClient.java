// Stand-in for Google Play services' AdvertisingIdClient: the advertising id is a random UUID made once and kept in
// the app's SharedPreferences, so it stays the same for the device.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

	private static final String PREFS = "com.google.android.gms.ads.identifier";

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		synchronized (AdvertisingIdClient.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = prefs.getString("adid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("adid", id).commit();
			}
			return new Info(id);
		}
	}
}
