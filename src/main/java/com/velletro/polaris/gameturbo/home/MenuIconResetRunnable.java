package com.velletro.polaris.gameturbo.home;

import com.velletro.polaris.gameturbo.R;

/**
 * RUnnable for resetting icon after animation is finished
 */
class MenuIconResetRunnable implements Runnable {
	final PopupMenuHelper menu;

	/**
	 * RUnnable for resetting icon after animation is finished
	 */	
	MenuIconResetRunnable(PopupMenuHelper instance) {
		menu = instance;
	}

	
	/**
	 * Restores the sort icon and reattaches the click listener, then reports the end with a null
	 * Animation. Listeners must accept null.
	 */
	public void run() {
		menu.menuImage.setImageResource(R.drawable.menu_ico_sort_selector_133);
		menu.attachClickListener(menu.menuImage);
		if(menu.animationListener != null)
		{
			menu.animationListener.onAnimationEnd(null);
		}
		
	}
}
