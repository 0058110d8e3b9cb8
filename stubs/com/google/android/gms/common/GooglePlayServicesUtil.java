// Stand-in for Google Play services' GooglePlayServicesUtil: Play services counts as present on this host, so the
// availability check answers SUCCESS (0); the error codes and dialog follow the ConnectionResult codes.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayServicesUtil {

	static final int SUCCESS = 0;
	static final int SERVICE_MISSING = 1;
	static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	static final int SERVICE_DISABLED = 3;
	static final int SERVICE_INVALID = 9;

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(android.content.Context context) {
		return SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == SERVICE_DISABLED || errorCode == SERVICE_INVALID;
	}

	/** A dialog naming the error; its button opens Play services in the store for the user to mend it. */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
		if (!isUserRecoverableError(errorCode)) {
			return null;
		}
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.gms")), requestCode);
					}
				})
				.create();
	}
}
