/*
 * Fallback when banner loading fails: each run clears the flipper and re-adds the default banner,
 * rescheduling itself every 100 ms until its count runs out, and then starts flipping.
 */
package com.velletro.polaris.gameturbo.gamefolder;

class BannerRetryRunnable implements Runnable {

    private final EventLoadListener parent;

    /**
     * Starting at 10, runs one through nine leave the count at 9 down to 1 and repost; the tenth
     * run leaves 0 and starts flipping instead.
     */
    private int retryCount = 10;

    BannerRetryRunnable(EventLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.bannerRunnable.activity.isFinishing() || parent.bannerRunnable.activity.adFlipper == null)
            return;

        parent.bannerRunnable.activity.adFlipper.removeAllViews();
        parent.bannerRunnable.activity.homeListAdapter.addDefault(parent.bannerRunnable.activity.adFlipper);
        --retryCount;

        if (retryCount > 0) {
            if (parent.bannerRunnable.activity.adFlipper != null)
                parent.bannerRunnable.activity.adFlipper.postDelayed(this, 100L);
        } else {
            parent.bannerRunnable.activity.adFlipper.startFlipping();
        }
    }

}
