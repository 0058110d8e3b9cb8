/*
 * Forwards side menu item clicks to HomeActivity.handleDrawerItemClicked by position.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.widget.AdapterView;

import com.velletro.polaris.gameturbo.R;

/**
 * Listener to side menu items
 */
class SideMenuItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Activity
	 */
	final HomeActivity activity;
	
	/**
	 * Listener to side menu items
	 * @param a Activity
	 */
	SideMenuItemClickListener(HomeActivity a) {
		activity = a;
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{	
		activity.handleDrawerItemClicked(position);
		
		// After the game folder entry is handled, the highlight moves back to the current
		// fragment's own title position. This is skipped when no fragment is set.
		if (position == activity.getResources().getInteger(R.integer.sidemenu_gamefolder)) {
			if (activity.currentFragment != null)
				activity.hilightMenu(activity.currentFragment.getTitlePosition());
		}
	}
}
