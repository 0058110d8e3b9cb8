/*
 * Callback that shows the shortcut success toast only for a type 0 completion; any completion or
 * error then ends the activity's edit mode.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.callback.Callback;

class SuccessToastCallback implements Callback {

    private final PopupFolderActivity activity;

    SuccessToastCallback(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        activity.cancelEditMode();
    }

    @Override
    public void onCompleted(int type, Object list) {
        if (type == 0) {
            Toast.makeText(activity, activity.getString(R.string.gameshortcut_success_toast_message), Toast.LENGTH_SHORT).show();
        }

        activity.cancelEditMode();
    }

}
