/*
 * Confirm-button listener of the dialog ProfileResponseHandler shows to a non-KakaoTalk user;
 * onClick does nothing, so the click only closes the dialog.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ProfileResponseHandler handler;

    DismissClickListener(ProfileResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
