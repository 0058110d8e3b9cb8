package com.velletro.polaris.gameturbo.gamefolder;

import android.content.DialogInterface;

/**
 * Cancel button of the update dialog, and its cancel by Back. It only sets pendingRefresh; the
 * refresh itself is left to the activity.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final PopupFolderActivity activity;

    DialogConfirmListener(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.pendingRefresh = true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.pendingRefresh = true;
    }

}
