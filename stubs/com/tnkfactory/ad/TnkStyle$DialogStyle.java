// Stand-in for the Tnk ad SDK's TnkStyle.DialogStyle: the style of the ad-wall dialogs, a TnkStyle of its own.
package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkStyle$DialogStyle extends TnkStyle {

	public TnkStyle$DialogStyle() {
		super((byte) 0);
	}

	public TnkStyle$DialogStyle(Parcel in) {
		super(in, (byte) 0);
	}
}
