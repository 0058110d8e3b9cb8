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
			case 1: // page finished loading
				fragment.hideProgress();
				break;
		}
	}
}
