package com.velletro.polaris.gameturbo.home;

import com.velletro.polaris.gameturbo.home.fragment.NoticeState;

/**
 * Marks the notice as read and refreshes the menu
 */
class ReadAndRefreshRunnable implements Runnable {
	final HomeActivity activity;

	ReadAndRefreshRunnable(HomeActivity a) {
		activity = a;
	}

	
	/**
	 * The notice is marked read before the refresh, so the rebuilt menu shows it as read.
	 */
	public void run() {
		new NoticeState(activity).setRead();
		activity.refreshMenu();
	}
}
