/*
 * Pager listener that resumes the fragment's flipping once scrolling goes idle. A drag or settle
 * first leaves setting mode without animation if it is active, then pauses flipping. The last
 * selected position is kept in currentPage.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.support.v4.view.ViewPager;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {

	int currentPage = 0;

	final HomeFragment fragment;

	PageChangeListener2(HomeFragment fragment) {
		this.fragment = fragment;
	}

	// //////////////////////////////////////////
	// OnPageChangeListener
	// //////////////////////////////////////////

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			fragment.resumeFlipping();
		} else {
			if (HomeFragment.mSettingMode) {
				fragment.exitSettingMode(false);
			}
			fragment.pauseFlipping();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		if (position != currentPage) {
			currentPage = position;
		}
	}
}
