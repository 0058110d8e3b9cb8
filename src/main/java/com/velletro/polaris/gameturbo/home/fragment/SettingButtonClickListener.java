/*
 * Toggles setting mode on click, restoring the option bar if it is on and entering it if it is
 * off. Either way it then asks the activity to rebuild its options menu.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

class SettingButtonClickListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    SettingButtonClickListener(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (HomeBaseFragment.mSettingMode) {
            fragment.restoreOptionBar();
        } else {
            fragment.enterSettingMode();
        }
        fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
