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
	public void onPageScrollStateChanged(int p) {
		// Flipping resumes only once the pager is idle; dragging or settling pauses it and closes
		// setting mode.
		if (p == ViewPager.SCROLL_STATE_IDLE) {
			fragment.resumeFlipping();
		} else {
			// mSettingMode is static, so it is shared by every HomeFragment.
			if (HomeFragment.mSettingMode) {
				fragment.exitSettingMode(false);
			}
			fragment.pauseFlipping();
		}
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {
	}

	@Override
	public void onPageSelected(int p) {
		
		// Only records the page; nothing else reacts to the change.
		if (p != currentPage) {
			currentPage = p;
		}
	}
}
