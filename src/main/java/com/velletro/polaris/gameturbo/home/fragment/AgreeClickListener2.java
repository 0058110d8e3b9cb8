package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;

import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.UserAgreeConfig;

class AgreeClickListener2 implements DialogInterface.OnClickListener {
    final HomeBaseFragment fragment;
    private final Callback callback;

    AgreeClickListener2(HomeBaseFragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores the agreement first, then runs the scan task with the given callback.
        // DisagreeClickListener does the same with false.
        new UserAgreeConfig(fragment.getActivity()).setUserAgree(true);
        fragment.runWithTask(callback);
    }
}
