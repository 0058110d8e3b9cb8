/*
 * When the scan popup closes, asks the app info store to push an update, but only if a scan
 * outcome has set the helper's updateNeeded flag.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.DialogInterface;

import com.velletro.polaris.gameturbo.appinfo.AppInfoManager;

class ScanDismissListener implements DialogInterface.OnDismissListener {
    final ScanHelper owner;

    ScanDismissListener(ScanHelper scanHelper) {
        owner = scanHelper;
    }

    @Override
    public void onDismiss(DialogInterface popupActivity) {
        if (owner.updateNeeded) {
        	AppInfoManager.NotifyUpdateManually(owner.getContext());
        }
    }
}
