/*
 * Relays results from the app-list popup to the owning controller's completionListener. Errors are
 * passed as they are, but only result codes 0 (done) and 1 (cancelled) go through; any other code
 * is dropped. The listener is read at each call, so one set after the popup opens still gets the
 * result.
 */
package com.velletro.polaris.gameturbo.home.grid;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class ListCompletionForwarder implements Callback {
	final AppListPopupController owner;
	ListCompletionForwarder(AppListPopupController owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Exception e) {
		if( owner.completionListener != null ) 
			owner.completionListener.onError(e);
	}

	@Override
	public void onCompleted(int result, Object data) {
		if( result == 0 ) {
			if( owner.completionListener != null )
				owner.completionListener.onCompleted(result, data);
		} else if( result == 1 ) {
			// 사용자가 취소한 때
			if( owner.completionListener != null )
				owner.completionListener.onCompleted(result, data);
		}
	}
}
