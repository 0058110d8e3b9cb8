/*
 * Callback that, on a type 0 result carrying an ArrayList, calls InstalledAppUtils.removeRequest
 * for each AppInfo's package and stores the list as the activity's selectedApps. Every completion,
 * of any type, and every error ends with cancelEditMode.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.callback.Callback;

import java.util.ArrayList;

class AppListCallback implements Callback {

    private final PopupFolderActivity activity;

    AppListCallback(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        activity.cancelEditMode();
    }

    @Override
    public void onCompleted(int type, Object data) {
        if (type == 0) {
            if (data != null && data instanceof ArrayList<?>) {
                ArrayList<AppInfo> list = (ArrayList<AppInfo>) data;
                // Elements are checked one by one, so a list holding other objects is still
                // stored, but only its AppInfo entries get removeRequest.
                for(Object obj : list) {
                    if (obj instanceof AppInfo) {
                        AppInfo app = (AppInfo) obj;
                        InstalledAppUtils.removeRequest(activity, app.getPackageName());
                    }
                }

                activity.selectedApps = list;
            }
        }

        activity.cancelEditMode();
    }
}
