package com.velletro.polaris.gameturbo.customsetting.ui;

import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

/**
 * Writes a spinner choice back into the adapter. Position 0 gives null, 1 gives false and 2 gives
 * true. Row 5 instead stores the mode index and persists it.
 */
class SettingItemSelectListener implements AdapterView.OnItemSelectedListener {
	final CustomSettingAdapter2 adapter;
	
	SettingItemSelectListener(CustomSettingAdapter2 adapter){
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		View view2 = parent;
		// The reported view may be the spinner itself, a direct child of it, or null (no selected
		// view yet); parent is the spinner. The row index tag lives on the spinner.
		if (view instanceof CustomSettingOptionSpinner) {
			view2 = view;
		}
		if (view != null && view.getParent()instanceof CustomSettingOptionSpinner) {
			view2 = (View)view.getParent();
		}
		if (view2.getTag(R.id.IV_CustomSetting_Icon) != null) {
			int i = (int) view2.getTag(R.id.IV_CustomSetting_Icon);
			if (i == 5) {
				adapter.modeSpinnerSelect = position;
				ConfigHelper.setConfigInteger(adapter.getContext(), ConfigKey.CONF_INT_SETTING_MODE, adapter.modeSpinnerSelect);
			} else {
			    Boolean selected = null;
			    // Same mapping as getView, reversed: e.g. choosing index 1 stores false.
			    if (position != 0) {
			    	selected = position == 2;
			    }
				adapter.settings.get(i).setSelected(selected);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
