/*
 * Handles page load states for BaseWebViewFragment2. The previously installed listener is called
 * first, then a finished page hides the progress dialog.
 */
package com.velletro.polaris.gameturbo.webview;

class PageLoadListener implements PageLoadStateListener {
	final BaseWebViewFragment2 fragment;
	PageLoadListener(BaseWebViewFragment2 fragment){
		this.fragment = fragment;
	}
	@Override
	public void onPageLoadStateChanged(int stateId) {
		if(fragment.previousPageListener != null)
			fragment.previousPageListener.onPageLoadStateChanged(stateId);
		
		switch(stateId) {
			case PageLoadStateListener.ON_PAGE_FINISH:
				fragment.hideProgress();
				break;
		}
	}
}
