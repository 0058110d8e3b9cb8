/*
 * Click listener that BaseWebViewFragment sets on a blocked web view. Each click builds the
 * fragment's login dialog, adds a cancel button that only closes it, and shows it; confirming
 * starts the Kakao login.
 */
package com.velletro.polaris.gameturbo.webview;

import android.app.AlertDialog;
import android.view.View;

import com.velletro.polaris.gameturbo.R;

class LoginDialogClickListener implements View.OnClickListener {
    final BaseWebViewFragment owner;

    LoginDialogClickListener(BaseWebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AlertDialog loginDialog = owner.createLoginDialog().setNegativeButton(
                owner.getString(R.string.popup_cancel), null).create();
        loginDialog.show();
    }
}
