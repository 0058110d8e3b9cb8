/*
 * Repeating task that rewrites the run-time text of each visible grid item and then reschedules
 * itself. For every listed view whose inDate is shown and tagged with a Long start time, it prints
 * the date and asks DateUtil for that item's delay.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

import com.velletro.polaris.gameturbo.util.DateUtil;

class RunTimeTicker implements Runnable {
	
	final RunTimeUpdater updater;

	RunTimeTicker(RunTimeUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {

		if (this.updater.visibleViews != null) {
			
		} else {
			return;
		}

		// An empty list resets the updater's delay to 0 and ends the cycle.
		if (this.updater.visibleViews.size() > 0) {
		} else {
			updater.delay = 0;
			return;
		}
					

		long minDelay = -1;
		
		for (View view : this.updater.visibleViews) {

			ViewHolder currentViewHolder = this.updater.adapter.getHolder(view);

			long appStartSched = -1;

			Object tag = currentViewHolder.inDate.getTag();

			if (tag != null) {
				if (currentViewHolder.inDate.isShown()) {
					appStartSched = ((Long) tag).longValue();
				} else {
					continue;
				}
			} else {
				continue;
			}

			currentViewHolder.inDate.setText(DateUtil.printRunDate(appStartSched, updater.resources));
						
			long delay = DateUtil.calculateDelay(appStartSched);
			
			// minDelay stays -1 until the first counted view, then keeps the smallest positive delay.
			if (delay > 0 && ((minDelay < 0) || (minDelay > delay))) {
				minDelay = delay;
			}
		}

		// Resetting to 0 lets the next updateRunTime call schedule freely; the task reposts itself
		// after the smallest delay, e.g. 800 ms for delays of 3000 and 800, while the adapter
		// holds a runTimeUpdater.
		updater.delay = 0;
		if (minDelay > 0) {
			if (updater.adapter.runTimeUpdater != null) {
				this.updater.adapter.handler.postDelayed(this, minDelay);
			} else {
				return;
			}
		}
	}
}
