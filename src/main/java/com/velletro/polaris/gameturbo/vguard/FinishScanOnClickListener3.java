/*
 * Dialog click handler that finishes the ScanActivity passed to its constructor, whichever button
 * was pressed, because the which argument is ignored.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.content.DialogInterface;

class FinishScanOnClickListener3 implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    FinishScanOnClickListener3(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
