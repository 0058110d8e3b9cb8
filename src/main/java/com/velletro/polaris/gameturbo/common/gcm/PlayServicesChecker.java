/*
 * Reports whether Google Play services are usable for the given context, through one shared
 * instance. A recoverable failure shows the Play services error dialog, but only when the context
 * is an Activity; with any other context it just returns false.
 */
package com.velletro.polaris.gameturbo.common.gcm;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesChecker {

	private static final String TAG = "FGM."
			+ PlayServicesChecker.class.getSimpleName();
	static final PlayServicesChecker instance = new PlayServicesChecker(); 
	public static final String PROPERTY_REG_ID = "registration_id";

	public static PlayServicesChecker getInstanace() {
		return instance;
	}
	
	public boolean checkPlayServices(Context context) { 
		// A null context counts as unavailable.
		if (context == null) {
			return false;
		}
		
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        // 0 means the services are available
        if (resultCode != 0) {
            // 1001 is the request code under which the dialog's result comes back to the Activity.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode) && activity != null) {
            	GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 
                        1001).show();
            } 
            return false;
        }
        return true;
    }
}
