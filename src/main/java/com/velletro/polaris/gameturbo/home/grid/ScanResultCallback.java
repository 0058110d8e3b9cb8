/*
 * Receives the game-scan task's outcome and passes it on to the helper's outer listener, if one is
 * set. On error it shows a network toast, sets up the database, flags an update and reports a
 * network failure. On completion with a List result it flags an update and toasts the item count.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.EventReporter;
import com.velletro.polaris.gameturbo.common.callback.Callback;
import com.velletro.polaris.gameturbo.common.ui.popup.GameScanConfig;
import com.velletro.polaris.gameturbo.launcher.ToastHelper;

import java.util.List;

class ScanResultCallback implements Callback {
    final ScanHelper owner;
    private GameScanConfig scanQuery;
    ScanResultCallback(ScanHelper scanHelper) {
        owner = scanHelper;
    }

    public Callback setScanConfig(GameScanConfig query) {
        scanQuery = query;
        return this;
    }

    @Override
    public void onError(Exception e) {
        String warning = owner.getContext().getResources().getString(R.string.toast_gamescan_network_error);
        Toast.makeText(owner.getContext(), warning, Toast.LENGTH_SHORT).show();
        owner.initDatabase(0);
        owner.setUpdateNeeded();
        if (owner.listener != null) {
            owner.listener.onError(e);
        }
        new EventReporter(owner.getContext()).sendScanResult(false, "network", 0);
    }

    @Override
    public void onCompleted(int id, Object result) {
        // For a non-List result the list stays null, so no update is flagged, no toast is shown
        // and the reported count is 0. A list of 3 games reports 3.
        List list = null;
        if (result instanceof List) {
            list = (List) result;
            owner.setUpdateNeeded();
            ToastHelper.show(owner.getContext(), list.size() + owner.getContext().getString(R.string.toast_first_scan));
        }
        if (owner.listener != null) {
            owner.listener.onCompleted(id, result);
        }
        new EventReporter(owner.getContext()).sendScanResult(true, null, list == null ? 0 : list.size());
    }
}
