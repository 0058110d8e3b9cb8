/*
 * Handles the cancel item of the game-scan popup. While the helper still has a context, it stops
 * the scan, sets up the app database once, flags a list update for the dismiss step, and marks the
 * scan complete so checkScanGame will not offer it again. It then reports a canceled result.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.content.Intent;

import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanPopup;
import com.velletro.polaris.gameturbo.common.ui.popup.OnPopupItemClickListener;

class CancelScanListener implements OnPopupItemClickListener {
    final ScanHelper owner;
    private GameScanPopup scanTask;
    private GameScanConfig scanQuery;

    CancelScanListener(ScanHelper scanHelper) {
        owner = scanHelper;
    }

    /**
     * Must be called before the listener is registered, since onPopupItemClick dereferences both
     * fields; returning this lets the call chain straight into setOnPopupItemClickListener.
     */
    public OnPopupItemClickListener setParams(GameScanPopup task, GameScanConfig query) {
        scanQuery = query;
        scanTask = task;
        return this;
    }

    @Override
    public void onPopupItemClick(int which, int index, Intent intent) {
        if (owner.getContext() != null) {
            scanTask.abortScanTask();
            owner.initDatabase(0);
            owner.setUpdateNeeded();
            scanQuery.setScanComplete();
            new EventReporter(owner.getContext()).sendScanResult(false, "canceled", 0);
        }
    }
}
