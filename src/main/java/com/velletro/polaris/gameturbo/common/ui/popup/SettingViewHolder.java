/*
 * Holds one spinner row's icon and text views; SettingSpinnerAdapter fills it and stores it as the
 * row's tag.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.widget.ImageView;
import android.widget.TextView;

class SettingViewHolder {
	public ImageView mIcon;
	public TextView mTextView;
	final SettingSpinnerAdapter adapter;

	SettingViewHolder(SettingSpinnerAdapter settingSpinnerAdapter) {
		this.adapter = settingSpinnerAdapter;
	}
}
