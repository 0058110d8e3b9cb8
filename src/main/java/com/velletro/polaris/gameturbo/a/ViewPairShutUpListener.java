package com.velletro.polaris.gameturbo.a;

import android.view.View;
import android.view.animation.Animation;

// view를 올리는 animation listener 
class ViewPairShutUpListener implements Animation.AnimationListener {
	
	/**
	 * Used only to reach the static views shared through ShutterController.
	 */
	final ShutterController controller;
	
	ViewPairShutUpListener(ShutterController _controller) {
		controller = _controller;
	}
    /**
     * Checks bottomView, not bottomGroup, because this listener serves the View-and-View
     * overload. A null bottom view is skipped.
     */
    public void onAnimationEnd(Animation arg0) {
    	if (controller.bottomView != null)
    		controller.bottomView.setVisibility(View.INVISIBLE);
    }
 
    public void onAnimationRepeat(Animation arg0) {
 
    }
 
    public void onAnimationStart(Animation arg0) {
    	// Shows topView on the first frame, so it is on screen for the whole animation.
    	controller.topView.setVisibility(View.VISIBLE);
    }
}
