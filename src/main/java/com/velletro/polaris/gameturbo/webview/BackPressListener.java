/*
 * Forwards a back press from the activity's listener slot to this fragment's own back navigation.
 */
package com.velletro.polaris.gameturbo.webview;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressListener implements BackPressedListener {
	final BaseWebViewFragment2 fragment;
	BackPressListener(BaseWebViewFragment2 fragment){
		this.fragment = fragment;
	}
	@Override
	public void onBackPressed() {
		fragment.navigateBack();
	}
}
