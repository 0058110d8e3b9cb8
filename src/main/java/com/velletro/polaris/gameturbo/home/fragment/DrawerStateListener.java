/*
 * Keeps the options menu in step with the navigation drawer: opening disables the drop-down menu
 * while setting mode is on (enabling it otherwise) and rebuilds the menu, and closing rebuilds it
 * as well.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.view.View;

import com.velletro.polaris.gameturbo.home.DrawerOpenCloseListener;

class DrawerStateListener implements DrawerOpenCloseListener {
    final HomeBaseFragment fragment;

    DrawerStateListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onDrawerOpened(View drawerView) {
        if (this.fragment.dropDownMenu != null) {
            // The setting-mode flag is static on HomeBaseFragment, so it is shared by every
            // instance.
            this.fragment.dropDownMenu.setIsDisabled(HomeBaseFragment.mSettingMode);
            this.fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    public void onDrawerClosed(View drawerView) {
        this.fragment.getActivity().supportInvalidateOptionsMenu();
    }
}
