/*
 * Hides the lower app-start view once the app-start down animation that ShutterController runs on
 * it has finished.
 */
package com.velletro.polaris.gameturbo.a;

import android.view.View;
import android.view.animation.Animation;

class AppStartBottomListener implements Animation.AnimationListener {
	final ShutterController controller;

	AppStartBottomListener(ShutterController _controller) {
		controller = _controller;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// INVISIBLE rather than GONE keeps the layout space, and the view hidden is whatever
		// appBottomView the controller stored last.
		controller.appBottomView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
