/*
 * Reports whether the device has an active, connected network, giving false when
 * ConnectivityManager is unavailable or no active network exists.
 */
package com.velletro.polaris.gameturbo.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {

	public static boolean isAvailable(Context context)
	{
		boolean connect = false;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null && connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnected()) {
			connect = true;
		}
	
		return connect;
	}

}
