/*
 * Back-press listener that forwards each press to the fragment's navigateBack.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class FragmentBackListener implements BackPressedListener {
    final HomeBaseFragment fragment;

    FragmentBackListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onBackPressed() {
        this.fragment.navigateBack();
    }
}
