/*
 * Turns a spinner selection in SettingPopup into intent extras, telling rows apart by
 * settingCount. The add-new row sets the add-new flag. The disapply row clears that flag and
 * selects a setting with id 0. Any other row clears the flag and selects the saved setting at that
 * index. The intent then goes to setIntentOnPopupItemClick.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.customsetting.ui.CustomSettingVo;

class SettingSpinnerListener implements AdapterView.OnItemSelectedListener {
	final SettingPopup popup;

	SettingSpinnerListener(SettingPopup settingPopup) {
		this.popup = settingPopup;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		popup.selectedPosition = position;

		Intent intent = popup.getIntent();
		// With 3 saved settings settingCount is 4, so position 3 is add-new and position 4 is
		// disapply.
		if (position == popup.settingCount - 1) {
			intent.putExtra(SettingPopup.BUNDLE_INTENT_KEY_ADDNEW_CUSTOMSETTING, true);
		} else if (position == popup.settingCount) {
			intent.putExtra(SettingPopup.BUNDLE_INTENT_KEY_ADDNEW_CUSTOMSETTING, false);
			CustomSettingVo settingVo = new CustomSettingVo();
			// A setting whose id is 0 stands for the disapply choice.
			settingVo.setAsiId(0);
			intent.putExtra(SettingPopup.BUNDLE_INTENT_KEY_SELECTED_SETTING, settingVo);
		} else {
			intent.putExtra(SettingPopup.BUNDLE_INTENT_KEY_ADDNEW_CUSTOMSETTING, false);
			// getSelectedPossition equals the position just stored, and the first
			// settingList.size() rows line up with settingList.
			CustomSettingVo settingVo = popup.settingList.get(popup.getSelectedPossition());
			intent.putExtra(SettingPopup.BUNDLE_INTENT_KEY_SELECTED_SETTING, settingVo);
		}

		popup.setIntentOnPopupItemClick(intent);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		//setting list never empty
	}
}
