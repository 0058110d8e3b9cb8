/*
 * Handles completion of the shortcut popup: result code 0 shows a success toast and leaves the
 * fragment's setting mode; other codes and errors are ignored.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;

class AppInfoPopupCompleteListener implements Callback {
    final OpenAppInfoPopupListener listener;

    AppInfoPopupCompleteListener(OpenAppInfoPopupListener openAppInfoPopupListener) {
        this.listener = openAppInfoPopupListener;
    }

    public void onError(Exception e) {
    }

    public void onCompleted(int what, Object result) {
        if (what == 0) {
            // Duration 0 is Toast.LENGTH_SHORT; the message text comes from the fragment's string
            // resources.
            Toast.makeText(this.listener.fragment.getActivity(), this.listener.fragment.getString(R.string.gameshortcut_success_toast_message), 0).show();
            this.listener.fragment.exitSettingMode(false);
        }
    }
}
