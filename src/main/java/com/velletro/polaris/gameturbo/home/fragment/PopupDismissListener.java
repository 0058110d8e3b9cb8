/*
 * Popup dismiss listener with an empty handler, so dismissal runs no fragment code.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HomeBaseFragment fragment;

    PopupDismissListener(HomeBaseFragment homeBaseFragment) {
        this.fragment = homeBaseFragment;
    }

    public void onDismiss() {
    }
}
