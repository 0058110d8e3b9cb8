/*
 * Main-thread step posted by ScanTask that pauses flipping and builds a ScanHelper wired to the
 * task's callback or a default ScanCallback2. It stores the dialog returned by checkScanGame as
 * the fragment's popup.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.home.grid.ScanHelper;

class ScanStarter implements Runnable {
    protected GameScanConfig scanConfig;
    final ScanTask task;

    ScanStarter(ScanTask task) {
        this.task = task;
    }

    /**
     * Returns this so the config is set inline where the runnable is posted; run passes scanConfig
     * on, so it must be set first.
     */
    public Runnable setScanConfig(GameScanConfig scanConfig) {
        this.scanConfig = scanConfig;
        return this;
    }

    @Override
    public void run() {
        task.fragment.pauseFlipping();
        ScanHelper scanHelper = new ScanHelper(task.fragment.getActivity());
        if (null == task.callback) {
            scanHelper.setOnTaskCompletedListener(new ScanCallback2(this));
        } else {
            scanHelper.setOnTaskCompletedListener(task.callback);
        }
        task.fragment.popupDialog = scanHelper.checkScanGame(scanConfig);
    }
}
