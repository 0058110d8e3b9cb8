/*
 * Receives the notice check started by the banner poll and shows the activity's new-notice icon
 * when a new notice is reported.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.EventLoadObjectListener;

class NoticeLoadListener implements EventLoadObjectListener {
    final BannerPollRunnable runnable;

    NoticeLoadListener(BannerPollRunnable bannerPollRunnable) {
        this.runnable = bannerPollRunnable;
    }

    public void onLoadEventComplete(Boolean isNewNotice) {
        // A null or false result, or an activity that is not a HomeActivity, leaves the icon
        // unchanged.
        if (isNewNotice != null && isNewNotice.booleanValue() && (this.runnable.fragment.getActivity() instanceof HomeActivity)) {
            ((HomeActivity) this.runnable.fragment.getActivity()).showNoticeNewIcon();
        }
    }
}
