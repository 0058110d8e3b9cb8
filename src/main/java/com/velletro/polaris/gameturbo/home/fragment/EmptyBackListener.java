/*
 * Back-press listener whose handler does nothing with the press.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class EmptyBackListener implements BackPressedListener {
    final HomeBaseFragment fragment;

    EmptyBackListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onBackPressed() {
    }
}
