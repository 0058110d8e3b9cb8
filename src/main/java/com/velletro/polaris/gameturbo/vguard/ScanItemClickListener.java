/*
 * List click handler that passes the clicked position and the activity's scanItems to
 * ScanActivity.selectScanItem.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.view.View;
import android.widget.AdapterView;

class ScanItemClickListener implements AdapterView.OnItemClickListener {
    final ScanActivity activity;

    ScanItemClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // The view and id arguments are unused; only pos identifies the chosen row.
        this.activity.selectScanItem(pos, this.activity.scanItems);
    }
}
