/*
 * Lets the user edit the detail text of a custom setting in a full-screen text box. onCreate reads
 * the item position from the arguments. onCreateView fills the box from the shared config key
 * CONF_STRING_SETTING_DETAILCONTENT, shows the keyboard and registers the fragment as the box's
 * TextWatcher. afterTextChanged then writes every edit back to that same key. The edit screen
 * seeds that key in its own onCreate, so the two screens share the detail text through the config
 * store rather than through arguments.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.ui.BaseFragment;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;
import com.velletro.polaris.gameturbo.util.ViewUtils;

public final class CustomSettingDetailFragment extends BaseFragment implements TextWatcher {
	int itemPosition = -1;
	EditText DetailEditText;
	View detailView;

	public CustomSettingDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here. If the key is absent, getInt returns 0.
		itemPosition = getArguments().getInt(CustomSettingEditFragment.ITEM_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		setTitleResId(R.string.title_customsettingdetail);
		setHasOptionsMenu(true);
		
		detailView = inflater.inflate(R.layout.fragment_customsettingdetail, container, false);
		
		DetailEditText = (EditText)detailView.findViewById(R.id.Detail_ET);
		DetailEditText.setText(ConfigHelper.getConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT));
		DetailEditText.setFocusable(true);
		DetailEditText.setFocusableInTouchMode(true);
		// The listener is added after setText, so filling the box with the stored text does not
		// trigger a write back to the config.
		DetailEditText.addTextChangedListener(this);
		ViewUtils.showSoftkeyboard(DetailEditText);
		return detailView;
	}	  
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Each change rewrites the whole text under the detail key, not just the changed span.
		ConfigHelper.setConfigString(getActivity(), ConfigKey.CONF_STRING_SETTING_DETAILCONTENT, DetailEditText.getText().toString());
	}
}
