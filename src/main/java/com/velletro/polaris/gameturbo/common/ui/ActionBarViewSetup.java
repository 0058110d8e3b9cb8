/*
 * Runs once the custom title view has been posted by BaseFragment.setActionBarTitle. It turns the
 * action bar's custom view into a clickable bar with the menu bar selector background, and sends
 * its taps to ActionBarClickListener.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.view.View;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.home.HomeActivity;

class ActionBarViewSetup implements Runnable {
	final BaseFragment fragment;

	ActionBarViewSetup(BaseFragment baseFragment) {
		this.fragment = baseFragment;
	}

	@Override
	public void run() {
		HomeActivity activity = (HomeActivity) fragment.getActivity();
		// The fragment may lose its activity between posting and running; in that case no view is
		// touched.
		if (activity != null) {
			final android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
			View actionView = actionBar.getCustomView();
			actionView.setBackgroundResource(R.drawable.menu_bar_selector);
			actionView.setClickable(true);
			actionView.setOnClickListener(new ActionBarClickListener(this));
		}
	}
}
