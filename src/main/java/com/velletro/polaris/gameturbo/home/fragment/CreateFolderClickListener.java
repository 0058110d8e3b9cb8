/*
 * Click handler that asks the hosting HomeActivity to open its create-folder popup, and does
 * nothing when the fragment's activity is not a HomeActivity.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class CreateFolderClickListener implements View.OnClickListener {
    final HomeBaseFragment fragment;

    CreateFolderClickListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onClick(View v) {
        if (this.fragment.getActivity() instanceof HomeActivity) {
            ((HomeActivity) this.fragment.getActivity()).popupCreateFolder();
        }
    }
}
