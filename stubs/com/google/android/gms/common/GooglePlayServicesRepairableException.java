// Stand-in for Google Play services' GooglePlayServicesRepairableException: thrown when Play services needs an
// action by the user (update, enable).
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {

	public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
		super(message);
	}
}
