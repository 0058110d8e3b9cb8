/*
 * Callback that only ends the activity's edit mode, whether the operation completes, with any type
 * or data, or fails.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class FinishCallback implements Callback {

    private final PopupFolderActivity activity;

    FinishCallback(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        activity.cancelEditMode();
    }

    @Override
    public void onCompleted(int type, Object data) {
        activity.cancelEditMode();
    }

}
