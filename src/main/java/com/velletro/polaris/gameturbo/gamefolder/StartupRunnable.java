/*
 * Startup work for the popup. On a new day, as judged by DailyChecker, it runs UpdateChecker and
 * waits for it. It then offers the update dialog when UpdateStatus reports an update and the
 * activity allows refresh, and finally reports the screen start to AnalyticsTracker.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.common.DailyChecker;
import com.velletro.polaris.gameturbo.util.AnalyticsTracker;
import com.velletro.polaris.gameturbo.util.UpdateChecker;
import com.velletro.polaris.gameturbo.util.UpdateStatus;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class StartupRunnable implements Runnable {

    private final PopupFolderActivity activity;

    StartupRunnable(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (DailyChecker.IsNewDay(activity.getApplication())) {
            UpdateChecker task = new UpdateChecker(null);
            task.execute(activity.getApplication());

            try {
                // The get blocks the calling thread for at most 5000 ms; its result is discarded,
                // and timeout, interruption or failure all continue to the status check.
                String date = (String) task.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
            } catch (InterruptedException e) {
            } catch (ExecutionException e) {
            }
        }

        UpdateStatus status = new UpdateStatus(activity);

        if (status.isUpdateAvailable() && activity.canRefresh) {
            // pendingRefresh is cleared before the dialog shows; DialogConfirmListener sets it
            // back to true when the dialog is dismissed by its button or by Back.
            activity.pendingRefresh = false;
            activity.showConfirmDialog();
            status.setUpdateNoitceComplete();
        }

        AnalyticsTracker.newInstance(activity.getApplication());
        AnalyticsTracker.sendScreenStart(activity.getApplication(), activity.getString(R.string.gamefolder_shortcut_name));
    }

}
