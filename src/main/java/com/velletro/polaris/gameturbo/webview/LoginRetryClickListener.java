/*
 * Confirm-button listener of the login dialog; it emulates a tap on the fragment's Kakao login
 * button to start the login.
 */
package com.velletro.polaris.gameturbo.webview;

import android.content.DialogInterface;

class LoginRetryClickListener implements DialogInterface.OnClickListener {
    final BaseWebViewFragment owner;

    LoginRetryClickListener(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.performLoginClick();
    }
}
