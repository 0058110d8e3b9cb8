package com.velletro.polaris.gameturbo.home.grid2;

import android.view.View;

/**
 * A {@link View} based {@link Runnable}. The view is set before running and
 * handed to the owner's click handling.
 */

class ViewUpdateRunnable implements Runnable {
	
	/**
	 * Null when cleared, in which case run() does nothing.
	 */
	private View targetView;
	
	final TapGestureListener owner;

	public ViewUpdateRunnable(TapGestureListener owner, View gridViewItem) {
		this.owner = owner;
		setView(gridViewItem);
	}

	ViewUpdateRunnable setView(View newView) {
		this.targetView = newView;
		return this;
	}
	
	void clearView() {
		this.targetView = null;
	}

	@Override
	public void run() {
		// After clearView a posted instance becomes a no-op, so it can be disarmed without
		// removing it from the handler.
		if (targetView != null) {
			owner.owner.handleItemClick(targetView);
		}
	}
}
