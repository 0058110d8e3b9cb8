/*
 * Waits on a background thread until the vguard2 library reports that real-time scanning is
 * running, checking every 100 ms. On success it saves the enabled flag in VGuardConfig and reports
 * RESULT_START_COMPLETE to the owner's listener. Cancellation or running out of retries ends the
 * task without any callback.
 */
package com.velletro.polaris.gameturbo.vguard;

import android.os.AsyncTask;
import android.util.Log;

class RealtimeScanWaitTask extends AsyncTask {
    final VGuardManager owner;
    /**
     * Limits the wait: the count drops once per sleep, so there are ten checks and about one
     * second in total before giving up.
     */
    private int retryCount = 10;

    RealtimeScanWaitTask(VGuardManager vGuardManager) {
        owner = vGuardManager;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The listener callback therefore runs on this worker thread, not the UI thread.
        return waitForRealtimeScan((Void[]) objects);
    }

    protected Void waitForRealtimeScan(Void... voids) {
        while(true) {
            if (! this.isCancelled()) {
                if (kr.co.zenvenix.vguard2.VGuardManager.getInstance().IsRealtimeScaning()) {
                    VGuardConfig config = new VGuardConfig(owner.getContext());
                    config.setEnabled(true);
                    if ( owner.listener != null ) {
                        owner.listener.onCompleted(VGuardManager.RESULT_START_COMPLETE, null);
                    }
                    break;
                }
                try {
                    this.retryCount--;
                    // 100 milliseconds 에 한 번씩 체크
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // On the tenth sleep the count reaches 0, so the loop ends without a final check.
                if (this.retryCount <= 0) {
                    Log.w("GameTurbo" , "check ?");
                    break;
                }
            }
            else {
                break;
            }
        }
        return null;
    }
}
