/*
 * Dialog click handler whose onClick does nothing; the stored ScanActivity reference is never
 * read.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.content.DialogInterface;

class NoOpScanOnClickListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    NoOpScanOnClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
