/*
 * Click handler that opens the custom setting screen with a null argument, only when the
 * fragment's activity is a HomeActivity.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class CustomSettingClickListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    CustomSettingClickListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View v) {
        if (this.fragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.fragment.getActivity()).moveToCustomSetting(null);
        }
    }
}
