// Stand-in for Google Play services' GoogleCloudMessaging client: register gives a registration id derived from
// the sender id, the app's package and an instance id kept in SharedPreferences (stable until unregister, which
// drops the instance id so that the next registration gets a new one).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static final String PREFS = "com.google.android.gms.gcm";
	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String instanceId = prefs.getString("instance_id", null);
		if (instanceId == null) {
			instanceId = UUID.randomUUID().toString();
			prefs.edit().putString("instance_id", instanceId).commit();
		}
		StringBuilder source = new StringBuilder(instanceId).append('|').append(context.getPackageName());
		for (String senderId : senderIds) {
			source.append('|').append(senderId);
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	public synchronized void unregister() throws IOException {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("instance_id").commit();
	}
}
