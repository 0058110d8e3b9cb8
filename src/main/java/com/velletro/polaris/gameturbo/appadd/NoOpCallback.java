/*
 * Callback that ignores both completion and error, giving the fragment a non-null default
 * completionListener.
 */
package com.velletro.polaris.gameturbo.appadd;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class NoOpCallback implements Callback {

	final AppPickerFragment owner;
	
	NoOpCallback(AppPickerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCompleted(int result, Object param) {
	}

	@Override
	public void onError(Exception e) {
	}
}
