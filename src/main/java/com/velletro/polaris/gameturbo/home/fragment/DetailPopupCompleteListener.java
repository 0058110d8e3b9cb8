/*
 * Completion callback for the detail popup: result code 0 makes the fragment leave setting mode,
 * while other codes and errors are ignored.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class DetailPopupCompleteListener implements Callback {
    final OpenDetailPopupListener listener;

    DetailPopupCompleteListener(OpenDetailPopupListener openDetailPopupListener) {
        this.listener = openDetailPopupListener;
    }

    public void onError(Exception e) {
    }

    public void onCompleted(int what, Object result) {
        if (what == 0) {
            this.listener.fragment.exitSettingMode(false);
        }
    }
}
