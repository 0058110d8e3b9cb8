/*
 * Completion callback for the upload started by the scan. Both callbacks ignore their arguments,
 * so the scan only watches the upload's status.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class NoOpCompletionListener  implements Callback {

    final InstalledAppScanTask owner;
    NoOpCompletionListener(InstalledAppScanTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(int completed, Object e) {

    }

    @Override
    public void onError(Exception e) {

    }
}
