/*
 * Relays the removal popup's outcome to the ScanPopupController's completionListener, read at call
 * time. Errors always pass, while result -1, which AppRemovalClickHandler sends when a removal
 * fails, is dropped.
 */
package com.velletro.polaris.gameturbo.home.grid;

import com.velletro.polaris.gameturbo.common.callback.Callback;

class RemovalCompletionForwarder implements Callback {
	final ScanPopupController owner;
	RemovalCompletionForwarder(ScanPopupController owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Exception e) {
		if( owner.completionListener != null ) 
			owner.completionListener.onError(e);
	}

	@Override
	public void onCompleted(int result, Object data) {
		// 오류(-1) 결과는 전달하지 않는다
		if( result != -1 && owner.completionListener != null )
			owner.completionListener.onCompleted(result, data);
	}
}
