package com.velletro.polaris.gameturbo.common.gcm;

import java.io.IOException;

/**
 * Unregisters from GCM on a background thread.
 */
class UnregisterRunnable implements Runnable {
	/**
	 * Unregisters through the task's own GCM instance.
	 */
	final GcmRegistrationTask task;
	
	UnregisterRunnable(GcmRegistrationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.gcm.unregister();
		} catch (IOException ex) {
			// A failure is only logged; nothing is retried.
			ex.printStackTrace();
			// At this point there is nothing we can do
		}
	}
}
