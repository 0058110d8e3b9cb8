/*
 * Back-press hook that sends every back press to navigateBack on the HomeFragment given at
 * construction.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import com.velletro.polaris.gameturbo.home.BackPressedListener;

class BackPressListener implements BackPressedListener {

	final HomeFragment fragment;

	BackPressListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBackPressed() {
		fragment.navigateBack();
	}

}
