// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: thrown when Play services can't be
// used on the device (carries the ConnectionResult error code).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		this.errorCode = errorCode;
	}
}
