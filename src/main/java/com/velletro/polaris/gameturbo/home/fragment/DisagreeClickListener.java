package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;

import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;

class DisagreeClickListener implements DialogInterface.OnClickListener {
    final HomeBaseFragment fragment;
    private final Callback callback;

    DisagreeClickListener(HomeBaseFragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the refusal first, then runs the scan task with the given callback.
        // AgreeClickListener2 does the same with true.
        new UserAgreeConfig(fragment.getActivity()).setUserAgree(false);
        fragment.runWithTask(callback);
    }
}
