/*
 * Handles completion of the scan popup: on code 0, a list result has each app's pending request
 * removed by package name and becomes the fragment's pending app list, and then the fragment
 * leaves setting mode.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.appinfo.AppInfo;
import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.common.callback.Callback;

import java.util.ArrayList;

class GroupPopupCompleteListener implements Callback {
    final OpenGroupPopupListener listener;

    GroupPopupCompleteListener(OpenGroupPopupListener openGroupPopupListener) {
        this.listener = openGroupPopupListener;
    }

    public void onError(Exception e) {
    }

    public void onCompleted(int what, Object result) {
        if (what == 0) {
            // A null or non-list result skips the list handling but still leaves setting mode.
            if (!(result == null || !(result instanceof ArrayList))) {
                ArrayList scanApps = (ArrayList) result;
                // Elements that are not AppInfo are skipped here but still stay in the list stored
                // below.
                for (Object app : scanApps) {
                    if (app instanceof AppInfo) {
                        InstalledAppUtils.removeRequest(this.listener.fragment, ((AppInfo) app).getPackageName());
                    }
                }
                // The whole result list, not a copy, becomes the fragment's pending app list.
                this.listener.fragment.pendingAppList = scanApps;
            }
            this.listener.fragment.exitSettingMode(false);
        }
    }
}
