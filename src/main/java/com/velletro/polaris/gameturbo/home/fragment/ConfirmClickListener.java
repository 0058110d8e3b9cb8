package com.velletro.polaris.gameturbo.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the update dialog: opens this app's page in the store, where the newer
 * version can be installed.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final HomeBaseFragment fragment;

    ConfirmClickListener(HomeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + this.fragment.getActivity().getPackageName()));
            this.fragment.startActivity(intent);
        }
    }
}
