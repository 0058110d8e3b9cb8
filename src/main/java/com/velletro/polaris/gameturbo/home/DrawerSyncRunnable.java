/*
 * Posted task that calls syncState on the activity's drawer toggle, so the indicator matches the
 * drawer's current state.
 */
package com.velletro.polaris.gameturbo.home;

/**
 * Sync toggle status
 */
class DrawerSyncRunnable implements Runnable {
	final HomeActivity activity;

	DrawerSyncRunnable(HomeActivity a) {
		activity = a;
	}

	
	public void run() {
		activity.drawerToggle.syncState();
	}
}
