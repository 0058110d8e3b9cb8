/*
 * Forwards a click on the layered login button to the fragment's own login button, if it has one,
 * by performing a click on it.
 */
package com.velletro.polaris.gameturbo.webview;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {	
		final EventFragment fragment;
	  LoginButtonClickListener(EventFragment fragment) {
		  this.fragment = fragment;
	  }
		
		@Override
		public void onClick(View v) {
			if (fragment.getLoginButton() != null)
				fragment.getLoginButton().performClick();
		}

	}
