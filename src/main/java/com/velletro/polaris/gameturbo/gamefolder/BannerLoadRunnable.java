/*
 * Starts banner loading once the ad flipper is on screen; until then it reposts itself every 100
 * ms. It then schedules the activity's update, creates a BannerManager with an EventLoadListener
 * and loads events into the flipper.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import com.velletro.polaris.gameturbo.home.banner.BannerManager;

class BannerLoadRunnable implements Runnable {

    /**
     * Read by EventLoadListener and the runnables and listener it creates, to reach the activity.
     */
    final PopupFolderActivity activity;

    BannerLoadRunnable(PopupFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing())
            return;

        if (activity.adFlipper != null && !activity.adFlipper.isShown()) {
            activity.adFlipper.postDelayed(this, 100L);
            return;
        }

        activity.scheduleUpdate();

        activity.homeListAdapter = new BannerManager(activity);
        activity.homeListAdapter.setOnLoadEventListener(new EventLoadListener(this));

        activity.homeListAdapter.loadEvents(activity.adFlipper);
    }

}
