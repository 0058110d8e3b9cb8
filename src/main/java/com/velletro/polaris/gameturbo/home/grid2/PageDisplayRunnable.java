/*
 * Fills one grid page: for a non-negative page number it fetches that page's apps from
 * AppGridAdapter, tags the view with the page under buyButton, and binds them. In every case it
 * then reports the slot's completion state through handleDownloadState.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.appinfo.AppInfo;

import java.util.ArrayList;

class PageDisplayRunnable implements Runnable {
	
	final AppGridAdapter adapter;
	final PageSlot pageItem;
	
	PageDisplayRunnable(AppGridAdapter adapter, PageSlot pageItem) {
		this.adapter = adapter;
		this.pageItem = pageItem;
	}

	@Override
	public void run() {
		
		final View view = pageItem.getView();
				
		int pageTranslate = pageItem.getPage();
		
		if (pageTranslate >= 0) {

			ArrayList<AppInfo> items = adapter.getAppPage(pageTranslate);
			
			view.setTag(R.id.buyButton, pageTranslate);
			
			adapter.bindPage(pageTranslate, view, items);
		}
		
		pageItem.handleDownloadState(pageItem.getCompleteState());
		

	}

}
