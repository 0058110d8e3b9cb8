package com.velletro.polaris.gameturbo.home.grid2;

import android.support.v4.view.ViewPager;

/**
 * Tracks the current page and scroll state of the grid ViewPager.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AppGridAdapter owner;
    private int lastPosition;

    PageChangeListener(AppGridAdapter appGridAdapter) {
        owner = appGridAdapter;
        lastPosition = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (owner.pageScrollState != state) {
            owner.dispatchScrollState(state);
        }
        // NOTE 뷰가 전환되었을 경우만 추가로 처리
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            owner.notifyPageSelected();
        }
    }

    @Override
    public void onPageScrolled(int position, float rate, int pixels) {
        // 페이지 변경 시 액션 (요기서는 반응하지 않음)스크롤이 변경될때 이곳이 호출됨
    }

    @Override
    public void onPageSelected(int position) {
        // NOTE 페이지가 변경되었을 경우에만 처리가 되도록 한다.
        if (owner.currentPage != position) {
            owner.currentPage = position;
            // lastPosition only grows, so it holds the farthest page reached.
            if (lastPosition < position) {
                lastPosition = position;
            }
        }
    }
}
