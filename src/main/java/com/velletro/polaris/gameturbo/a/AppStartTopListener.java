/*
 * Hides the upper app-start view once the app-start up animation that ShutterController runs on it
 * has finished.
 */
package com.velletro.polaris.gameturbo.a;

import android.view.View;
import android.view.animation.Animation;

class AppStartTopListener implements Animation.AnimationListener {
	final ShutterController controller;

	AppStartTopListener(ShutterController _controller) {
		controller = _controller;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// INVISIBLE rather than GONE keeps the layout space, and the view hidden is whatever
		// appTopView the controller stored last.
		controller.appTopView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
