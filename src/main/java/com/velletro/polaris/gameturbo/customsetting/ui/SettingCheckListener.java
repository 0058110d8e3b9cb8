/*
 * Copies a toggled button's checked state into the adapter's setting at the index stored as the
 * button's plain tag.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.widget.CompoundButton;

class SettingCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final CustomSettingAdapter2 adapter;

	SettingCheckListener(CustomSettingAdapter2 adapter){
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The plain tag must be an Integer. A null or non-integer tag makes this cast throw before
		// the null checks below are reached.
		int tag = (int) buttonView.getTag();
		if (adapter.settings != null && adapter.settings.get(tag) != null) {
			adapter.settings.get(tag).setSelected(buttonView.isChecked());
		}
	}
}
