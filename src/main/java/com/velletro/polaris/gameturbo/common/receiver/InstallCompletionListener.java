/*
 * Bridges the package check to the save step. A result with id 0 that carries true starts an
 * InstalledAppSaveTask for the receiver's current package. Errors and other ids are ignored.
 */
package com.velletro.polaris.gameturbo.common.receiver;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class InstallCompletionListener implements Callback {
	
	final GameAppInstallReceiver receiver;
	InstallCompletionListener(GameAppInstallReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onCompleted(int id, Object result) {

		
		if (id == 0) {
			if (((Boolean)result).booleanValue()) {
				receiver.saveTask = new InstalledAppSaveTask(receiver.context);
				receiver.saveTask.execute(receiver.packageName);
			}
		}	
	}	
}
