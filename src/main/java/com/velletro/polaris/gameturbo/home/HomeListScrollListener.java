/*
 * Scroll listener that empties the activity's highlight frame on each scroll state change, so the
 * side menu highlight is not left at a stale position over a moving list.
 */
package com.velletro.polaris.gameturbo.home;

import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Clears the side menu highlight when the scroll state changes
 */
class HomeListScrollListener implements AbsListView.OnScrollListener {
	final HomeActivity activity;

	HomeListScrollListener(HomeActivity a) {
		activity = a;
	}

	
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		FrameLayout hl = activity.highlightLayout;
		if (hl != null) 
		{
			hl.removeAllViews();
		}
	}

	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
}
