/*
 * A no-op task: its run method has an empty body.
 */
package com.velletro.polaris.gameturbo.home;

class EmptyRunnable implements Runnable {
	final HomeActivity activity;

	EmptyRunnable(HomeActivity a) {
		activity = a;
	}

	
	public void run() {
	}
}
