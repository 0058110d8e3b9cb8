package com.velletro.polaris.gameturbo.gamefolder;

import android.content.DialogInterface;

/**
 * Confirm button of the update dialog. It only sets pendingRefresh; the refresh itself is left to
 * the activity.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {

    private final PopupFolderActivity activity;

    DialogConfirmListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingRefresh = true;
    }

}
