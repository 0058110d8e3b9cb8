/*
 * Runs on the UI thread via ScanCallback: shows the success toast, then invalidates the adapter so
 * the toggle row redraws from stored settings.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.Toast;

import com.velletro.polaris.gameturbo.R;

class ScanSuccessToast implements Runnable {

    final ScanCallback owner;

    ScanSuccessToast(ScanCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.adapter.getContext(), R.string.vguard_toggle_toast_scanon_success, Toast.LENGTH_SHORT)
                .show();
        this.owner.adapter.notifyDataSetInvalidated();
    }
}
