// Stand-in for the Tnk ad SDK's TnkStyle: the look (text colour, text size, height) of one part of the ad wall,
// linked to the style it belongs to, written to and read from a Parcel in a fixed order. The (byte) and (char)
// constructors are the two overloads the ad-wall style calls; they build the same thing.
package com.tnkfactory.ad;

import android.os.Parcel;

public class TnkStyle {

	public int textColor;
	public int textSize;
	public int height;
	public TnkStyle parent;

	protected TnkStyle(byte unused) {
	}

	protected TnkStyle(char unused) {
	}

	protected TnkStyle(Parcel in, byte unused) {
		textColor = in.readInt();
		textSize = in.readInt();
		height = in.readInt();
	}

	protected TnkStyle(Parcel in, char unused) {
		this(in, (byte) 0);
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(textColor);
		dest.writeInt(textSize);
		dest.writeInt(height);
	}
}
