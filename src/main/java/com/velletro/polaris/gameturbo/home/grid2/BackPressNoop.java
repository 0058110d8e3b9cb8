/*
 * Back-press hook whose onBackPressed does nothing, so installing it leaves back presses
 * unanswered.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressNoop implements BackPressedListener {

	final HomeFragment fragment;

	BackPressNoop(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBackPressed() {
	}

}
