package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Bundle;
import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.util.ConfigHelper;
import com.velletro.polaris.gameturbo.util.ConfigKey;

/**
 * Stores the edited title and opens the detail screen (CustomSettingDetailFragment) for the setting.
 */
class SaveButtonListener implements View.OnClickListener {
    final CustomSettingEditFragment fragment;

    SaveButtonListener(CustomSettingEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
                // Saves the field's text as typed. An empty field is saved as empty, since the
                // suggested hint is not copied in.
                ConfigHelper.setConfigString(this.fragment.getActivity(), ConfigKey.CONF_STRING_SETTING_TITLE, this.fragment.titleEdit.getText().toString());
                HomeActivity activity = (HomeActivity) this.fragment.getActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("ITEM_POSITION", this.fragment.itemPosition);
                // The detail screen edits the staged detail text. The edit screen's back handler
                // is released here; its onResume sets it again on return.
                activity.setOnBackPressedListener(null);
                activity.addFragmentToStack(CustomSettingDetailFragment.class, bundle);
            }
}
