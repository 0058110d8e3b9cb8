package com.velletro.polaris.gameturbo.gamefolder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirm button of the update dialog. It allows game taps again, as the cancel button does, and
 * opens this app's store page so the update can be installed.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final PopupFolderActivity activity;

    ConfirmClickListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingRefresh = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

}
