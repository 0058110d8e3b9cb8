/*
 * Periodic refresh for the relative run-time texts. It rewrites the text of every created cell
 * that is shown and has a run-time tag. It then schedules itself again for the smallest delay
 * until any of those texts next changes.
 */
package com.velletro.polaris.gameturbo.home.grid;

import android.view.View;

class RefreshRunnable implements Runnable {

    final AppInfoGridAdapter owner;

    RefreshRunnable(AppInfoGridAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {

        // No cells yet means no work and no reposting.
        if ( owner.gridViews == null || owner.gridViews.size() <= 0 ) {
            return;
        }
        long nextDelay = -1;
        for ( View view : owner.gridViews ) {
            GridItemHolder gih = (GridItemHolder) view.getTag();

            Long rundate = (Long)gih.inDate.getTag();

            // Cells in non-setting mode or tail cells have a null tag or a hidden view and are
            // skipped.
            if (rundate != null && gih.inDate.isShown() ) {
                gih.inDate.setText(owner.formatRunDate(rundate));

                long delay = -1;

                // The buckets go further than fillHolder's: for example, an age of 3 days 5 h
                // waits 19 h to the next whole day, and ages of a month or more wait to the next
                // 30-day step below 360 days.
                long past = (System.currentTimeMillis() - rundate);
                if ( AppInfoGridAdapter.sAMinMillis > past  ) {
                    delay = AppInfoGridAdapter.sAMinMillis - past;
                } else if ( AppInfoGridAdapter.sAnHourMillis > past ) {
                    delay = AppInfoGridAdapter.sAMinMillis - (past % AppInfoGridAdapter.sAMinMillis);
                } else if ( AppInfoGridAdapter.sAdayMillis > past ) {
                    delay = AppInfoGridAdapter.sAnHourMillis - (past % AppInfoGridAdapter.sAnHourMillis);
                } else if ( AppInfoGridAdapter.sAMonthMillis > past ) {
                    delay = AppInfoGridAdapter.sAdayMillis - (past % AppInfoGridAdapter.sAdayMillis);
                } else if ( AppInfoGridAdapter.sAYearMillis > past ) {
                    delay = AppInfoGridAdapter.sAMonthMillis - (past % AppInfoGridAdapter.sAMonthMillis);
                }
                if ( delay > 0 && ( nextDelay < 0 || nextDelay > delay ) ) {
                    nextDelay =delay;
                }

            }

        }

        // When no shown cell needs another update, the chain stops until a later bind schedules it
        // again.
        if ( nextDelay > 0 ) {
            // Clears the delay that just fired so scheduleRefresh accepts the new one even if it
            // is longer.
            owner.nextRefreshDelay = 0;
            owner.scheduleRefresh(nextDelay);
        }
    }
}
