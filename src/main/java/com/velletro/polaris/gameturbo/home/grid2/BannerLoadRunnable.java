package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.HomeActivity;
import com.velletro.polaris.gameturbo.home.banner.BannerManager;
import com.velletro.polaris.gameturbo.home.fragment.NoticeState;

/**
 * Starts banner loading once the flipper's first child is shown, and retries until then.
 */
class BannerLoadRunnable implements Runnable {
    final HomeFragment owner;

    BannerLoadRunnable(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void run() {
        // 하단의 배너 표시 관련 처리 / 배너 관련 정보 setOnLoadEventListener 처리
        if ( owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        owner.runDelayed();
        if (owner.flipper == null) {
            return;
        }
        // Loading needs a visible first child. Otherwise the check is retried.
        if (owner.flipper.getChildCount() > 0 && owner.flipper.getChildAt(0) != null && owner.flipper.getChildAt(0).isShown()) {
            owner.flippingEnabled = true;
            // 배너를 표시하기 위한 처리
            owner.appListAdapter = new BannerManager(owner.getActivity());
            // 배너 매니저를 통해서 배너를 불러오기 위한 처리
            owner.appListAdapter.setOnLoadEventListener(new BannerLoadListener(this));
            // 배너에 대한 처리
            owner.appListAdapter.loadEvents(owner.flipper);
            NoticeState noticeState = new NoticeState(owner.getActivity());
            // When isReadNewNotice is false the new-notice icon is shown at once. Otherwise the
            // icon depends on the loadNotices result.
            if(noticeState.isReadNewNotice()) {
                owner.appListAdapter.loadNotices(new NoticeLoadListener(this));
            } else {
                if (owner.getActivity() instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) owner.getActivity();
                    activity.showNoticeNewIcon();
                }
            }
            HomeActivity activity = (HomeActivity) owner.getActivity();
            activity.setOnBackPressedListener(new BackPressHandler(this));
        } else {
            // 배너 뷰가 표시될 때까지 재시도한다.
            owner.flipInterval = owner.flipInterval - 1;
            if (owner.flipInterval <= 0) {
                owner.flipInterval = 10;
                ((HomeActivity)owner.getActivity()).setOnBackPressedListener(new BackPressRetryHandler(this));
            } else {
                owner.flipper.postDelayed(this, 10);
            }
        }
    }
}
