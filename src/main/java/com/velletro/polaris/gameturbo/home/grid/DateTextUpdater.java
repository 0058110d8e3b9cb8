/*
 * Runnable that writes formatRunDate of a stored run time into one TextView and reposts itself
 * every mUpdateInDatePeriod ms. It stops when cancelled, or cancels itself when its context is not
 * an Activity or that Activity is finishing. setData rearms it for a view and time.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

class DateTextUpdater implements Runnable {

    final AppInfoGridAdapter owner;
    TextView textView;
    long runDate;
    boolean cancelled;

    Activity activity;
    public DateTextUpdater(AppInfoGridAdapter owner, Context c) {
        this.owner = owner;
        activity = null;
        if ( c instanceof Activity ) {
            activity = (Activity) c;
        }
    }
    public Runnable setData(TextView v, long millis) {
        textView = v;
        runDate = millis;
        cancelled = false;
        return this;
    }

    @Override
    public void run() {
        if ( cancelled ) {
            return ;
        }
        // A non-Activity context means the updater cancels on its first run.
        if ( activity == null || activity.isFinishing() ) {
            cancel();
            return;
        }

        String dateStr = owner.formatRunDate(runDate);
        textView.setText(dateStr);

        textView.postDelayed(this, AppInfoGridAdapter.mUpdateInDatePeriod);
    }

    /**
     * Dropping textView also ends the reposting, since run returns early once cancelled.
     */
    public void cancel() {
        cancelled = true;
        textView = null;
    }
}
