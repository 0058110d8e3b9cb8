/*
 * Deferred call to the static HomeActivity.finishRoutine, for posting to a handler or view.
 */
package com.velletro.polaris.gameturbo.home;

/**
 * The FInish Routine runnable
 */
class FinishRoutineRunnable implements Runnable {
	final HomeActivity activity;

	FinishRoutineRunnable(HomeActivity a) {
		activity = a;
	}

	
	public void run() {
		HomeActivity.finishRoutine();
	}
}
