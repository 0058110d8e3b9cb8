/*
 * Delayed task posted by BaseFragment.updateActionBar. It asks HomeActivity to highlight the menu
 * row at the fragment's title position, and skips this when the activity is gone, finishing or not
 * a HomeActivity.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.app.Activity;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class HilightMenuTask implements Runnable {
	final BaseFragment fragment;

	HilightMenuTask(BaseFragment baseFragment) {
		this.fragment = baseFragment;
	}

	@Override
	public void run() {
		final Activity activity = fragment.getActivity();
		if (activity != null && !activity.isFinishing() && activity instanceof HomeActivity) {
			((HomeActivity)activity).hilightMenu(fragment.getTitlePosition());
		}
	}
}
