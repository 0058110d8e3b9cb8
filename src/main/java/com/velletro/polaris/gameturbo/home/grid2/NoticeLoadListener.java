/*
 * Shows the new-notice icon on the home activity when the notice load reports true. A null or
 * false result, or an activity that is not a HomeActivity, leads to no action.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.EventLoadObjectListener;

class NoticeLoadListener implements EventLoadObjectListener {
    final BannerLoadRunnable owner;

    NoticeLoadListener(BannerLoadRunnable bannerLoadRunnable) {
        owner = bannerLoadRunnable;
    }

    @Override
    public void onLoadEventComplete(Boolean success) {
        // 로딩 상태가 참일경우에만 적용처리
        if (success != null && success == true) {
            if (owner.owner.getActivity() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) owner.owner.getActivity();
                activity.showNoticeNewIcon();
            }
        }
    }

}
