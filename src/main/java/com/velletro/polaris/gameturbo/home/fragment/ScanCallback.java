/*
 * Completion listener for the real-time scanning started by SideMenuAdapter.enableVGuard. Result
 * codes 0 and 2 post a ScanSuccessToast to the UI thread when the adapter's context is an
 * Activity; other codes and errors do nothing.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.app.Activity;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class ScanCallback implements Callback {

    final SideMenuAdapter adapter;

    ScanCallback(SideMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onCompleted(int resultCode, Object result) {
        if (resultCode == 0
                || resultCode == 2) {
            if (this.adapter.getContext() != null && this.adapter.getContext() instanceof Activity) {
                ((Activity) this.adapter.getContext()).runOnUiThread(new ScanSuccessToast(ScanCallback.this));
            }
        }
    }
}
