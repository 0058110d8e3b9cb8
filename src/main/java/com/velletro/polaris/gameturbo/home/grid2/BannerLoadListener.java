/*
 * Receives the banner manager's event-load result and posts the next step onto the flipper:
 * BannerShowRunnable on success and BannerDefaultRunnable on failure.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.banner.EventLoadListener;

class BannerLoadListener implements EventLoadListener {
    final BannerLoadRunnable owner;

    BannerLoadListener(BannerLoadRunnable bannerLoadRunnable) {
        owner = bannerLoadRunnable;
    }

    @Override
    public void onLoadEventComplete(boolean success) {
        // 배너로드 완료 후 표시
        if (success) { // 로딩 성공
            // 배너 목록을 표시하기 위한 처리
            if (owner.owner.flipper != null) {
                // Posted with a 1 ms delay instead of being run directly, so the show step runs in
                // a later pass of the flipper's message queue.
                owner.owner.flipper.postDelayed(new BannerShowRunnable(this), 1);
            }
        } else { // 로딩 실패
            owner.owner.flipper.post(new BannerDefaultRunnable(this));
        }
    }
}
