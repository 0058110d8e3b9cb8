/*
 * Forwards taps on the custom action bar view set up by ActionBarViewSetup to HomeActivity's
 * two-argument options handler, passing no menu item and true.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.view.View;

import com.velletro.polaris.gameturbo.home.HomeActivity;

class ActionBarClickListener implements View.OnClickListener {
	final ActionBarViewSetup setup;

	ActionBarClickListener(ActionBarViewSetup actionBarViewSetup) {
		this.setup = actionBarViewSetup;
	}

	@Override
	public void onClick(View v) {
		// The activity is null once the fragment is detached, so a tap that arrives late does
		// nothing.
		HomeActivity activity = (HomeActivity) setup.fragment.getActivity();
		if (activity != null) {
			View homeBg = activity.findViewById(android.R.id.home);
			activity.onOptionsItemSelected(null, true);
		}
	}
}
