// Stand-in for the Tnk ad SDK's TnkStyle.ItemStyle: the style of an ad-list item, a TnkStyle of its own.
package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkStyle$ItemStyle extends TnkStyle {

	public TnkStyle$ItemStyle() {
		super((byte) 0);
	}

	public TnkStyle$ItemStyle(Parcel in) {
		super(in, (byte) 0);
	}
}
