/*
 * Popup dismiss listener whose handler is empty, so dismissal runs no fragment code.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.PopupWindow;

class ListDismissListener implements PopupWindow.OnDismissListener {
    final HomeBaseFragment fragment;

    ListDismissListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onDismiss() {
    }
}
