/*
 * Moves the page indicator when the folder pager changes page. The activity's currentPage must be
 * the index of the dot that is lit.
 */
package com.velletro.polaris.gameturbo.gamefolder;

import android.support.v4.view.ViewPager;

import com.velletro.polaris.gameturbo.R;

class FolderPageListener implements ViewPager.OnPageChangeListener {
	
	final PopupFolderActivity activity;
	
	FolderPageListener(PopupFolderActivity arg) {
		this.activity = arg;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Dims the dot at the old currentPage before lighting the new one. navigationLayout needs
		// one child for each page, or getChildAt returns null.
		this.activity.navigationLayout.getChildAt(this.activity.currentPage).setBackgroundResource(R.drawable.ico_navi_n);
		this.activity.navigationLayout.getChildAt(position).setBackgroundResource(R.drawable.ico_navi_s);
		this.activity.currentPage = position;
		
	}

}
