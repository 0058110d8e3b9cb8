/*
 * Schedules RunTimeTicker for grid items that show a run time. updateRunTime adds a view whose
 * inDate is shown and tagged, then posts a single ticker after the computed delay. release clears
 * the views and cancels the pending ticker.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.content.res.Resources;
import android.view.View;

import com.velletro.polaris.gameturbo.util.DateUtil;

import java.util.ArrayList;

class RunTimeUpdater {

	private Runnable delayedTask;

	ArrayList<View> visibleViews;

	Resources resources;
	long delay;

	final AppGridAdapter adapter;

	public RunTimeUpdater(AppGridAdapter adapter) {
		super();
		this.adapter = adapter;

		this.resources = adapter.getContext().getResources();

		visibleViews = new ArrayList<View>();

	}
	
	public void release() {
		this.visibleViews.clear();
		adapter.handler.removeCallbacks(delayedTask);
		delayedTask = null;
	}

	public void updateRunTime(final View view) {
		ViewHolder currentViewHolder = adapter.getHolder(view);

		long appStartSched = -1;

		Object tag = currentViewHolder.inDate.getTag();
		if (tag != null) {
			if (currentViewHolder.inDate.isShown()) {
				appStartSched = ((Long) tag).longValue();
				visibleViews.add(view);
			}
		}

		long delta = DateUtil.calculateDelay(appStartSched);
		
		// A delay of 0 means nothing is pending; e.g. with 500 ms pending, a view needing 2000 ms
		// keeps the current ticker.
		if( this.delay != 0 && delta > this.delay){
			return;
		}
		
		if( adapter.handler == null ){
			return;
		}
		
		this.delay = delta;
		
		// The old ticker is cancelled before the new one is posted, so only one stays pending.
		if (this.delayedTask != null){
			adapter.handler.removeCallbacks(delayedTask);
			this.delayedTask = null;
		}
		this.delayedTask = new RunTimeTicker(this);
		adapter.handler.postDelayed(delayedTask, this.delay);

	}

}
