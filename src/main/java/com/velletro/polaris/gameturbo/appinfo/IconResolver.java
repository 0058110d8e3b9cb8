/*
 * Copies the icon resource ids from the customsetting_big_ico array once, at construction.
 * getIconResId maps an index to one of them, with ic_launcher as the fallback for out-of-range
 * indexes and for entries that have no resource.
 */
package com.velletro.polaris.gameturbo.appinfo;

import android.content.Context;
import android.content.res.TypedArray;

import com.velletro.polaris.gameturbo.R;

public class IconResolver {
	private int[] iconResIds;

	public IconResolver(Context context) {
		final TypedArray defaultIcons = context.getResources().obtainTypedArray(R.array.customsetting_big_ico);
		iconResIds = new int[defaultIcons.length()];

		for (int i = 0; i < defaultIcons.length(); i++) {
			iconResIds[i] = defaultIcons.getResourceId(i, R.drawable.ic_launcher);
		}

		// Recycled once the ids are copied into the int array, so the TypedArray is not touched
		// after this point.
		defaultIcons.recycle();
	}

	public int getIconResId(int index) {
		if (0 <= index && iconResIds.length > index) {
			return iconResIds[index];
		} else {
			return R.drawable.ic_launcher;
		}
	}
}
