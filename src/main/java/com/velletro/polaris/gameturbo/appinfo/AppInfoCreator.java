package com.velletro.polaris.gameturbo.appinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds each item through AppInfo's Parcel constructor.
 */
class AppInfoCreator implements Parcelable.Creator<AppInfo> {
	@Override
	public AppInfo[] newArray(int size) {
		return new AppInfo[size];
	}

	@Override
	public AppInfo createFromParcel(Parcel in) {
		return new AppInfo(in);
	}
}
