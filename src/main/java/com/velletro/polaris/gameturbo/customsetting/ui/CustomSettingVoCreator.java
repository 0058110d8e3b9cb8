/*
 * Parcelable creator that rebuilds a CustomSettingVo through its Parcel constructor and allocates
 * empty CustomSettingVo arrays of the requested size.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Parcel;
import android.os.Parcelable;

class CustomSettingVoCreator implements Parcelable.Creator<CustomSettingVo> {
	@Override
	public CustomSettingVo[] newArray(int size) {
		return new CustomSettingVo[size];
	}

	@Override
	public CustomSettingVo createFromParcel(Parcel in) {
		return new CustomSettingVo(in);
	}
}
