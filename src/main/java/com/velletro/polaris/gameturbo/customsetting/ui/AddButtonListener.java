/*
 * Handles the add button on the settings list by opening the edit screen on the host activity's
 * fragment stack.
 */
package com.velletro.polaris.gameturbo.customsetting.ui;

import android.os.Bundle;
import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class AddButtonListener implements View.OnClickListener {
    final CustomSettingFragment fragment;

    AddButtonListener(CustomSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
                HomeActivity activity = (HomeActivity) this.fragment.getActivity();
                Bundle bundle = new Bundle();
                // -1 goes under ITEM_POSITION in place of a setting id. ItemClickListener passes a
                // real asiId under the same key.
                bundle.putInt("ITEM_POSITION", -1);
                activity.addFragmentToStack(CustomSettingEditFragment.class, bundle);
            }
}
