/*
 * Handles the end of banner loading. Success posts AdViewInitRunnable and starts flipping, and
 * failure on a live activity posts BannerRetryRunnable. In both cases it installs
 * BannerClickListener, marks the ad as shown and schedules the activity's toggle.
 */
package com.velletro.polaris.gameturbo.gamefolder;

class EventLoadListener implements com.velletro.polaris.gameturbo.home.banner.EventLoadListener {

    /**
     * Shared with the posted runnables and the click listener, which reach the activity through
     * it.
     */
    final BannerLoadRunnable bannerRunnable;

    EventLoadListener(BannerLoadRunnable bannerRunnable) {
        this.bannerRunnable = bannerRunnable;
    }

    @Override
    public void onLoadEventComplete(boolean success) {
        if (success) {
            if (bannerRunnable.activity.homeListAdapter != null &&
                bannerRunnable.activity.adFlipper != null) {
                bannerRunnable.activity.adFlipper.post(new AdViewInitRunnable(this));
                bannerRunnable.activity.adFlipper.startFlipping();
            }
        } else if (bannerRunnable.activity != null && !bannerRunnable.activity.isFinishing()
                && bannerRunnable.activity.adFlipper != null
                && bannerRunnable.activity.adFlipper != null) {
            bannerRunnable.activity.adFlipper.post(new BannerRetryRunnable(this));
        }

        // The click listener, adShown and the toggle are set after success and failure alike.
        if (bannerRunnable.activity.homeListAdapter != null)
            bannerRunnable.activity.homeListAdapter.setOnClickListener(new BannerClickListener(this));

        bannerRunnable.activity.adShown = true;
        bannerRunnable.activity.scheduleToggle();
    }

}
