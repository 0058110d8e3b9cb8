/*
 * Runs on the UI thread once the scan has drained its message queue; it clears the status and
 * count views and writes COMPLETE into nameView.
 */
package com.velletro.polaris.gameturbo.appinfo.task;

class  ResetProgressRunnable  implements Runnable {

    final InstalledAppScanTask owner;

    ResetProgressRunnable(InstalledAppScanTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.statusView.setText("");
        owner.countView.setText("");
        owner.nameView.setText("COMPLETE");
    }
}
