package com.velletro.polaris.gameturbo.a;

import android.view.View;
import android.view.animation.Animation;

// view를 올리는 animation listener 
class ViewShutUpListener implements Animation.AnimationListener {
	
	/**
	 * Used only to reach the static views shared through ShutterController.
	 */
	final ShutterController controller;
	
	ViewShutUpListener(ShutterController _controller) {
		controller = _controller;
	}
	
    /**
     * Hides the bottom group once topView has moved up over it. A null bottom group is skipped.
     */
    public void onAnimationEnd(Animation arg0) {
    	if (controller.bottomGroup != null)
    		controller.bottomGroup.setVisibility(View.INVISIBLE);
    }
 
    public void onAnimationRepeat(Animation arg0) {
    }
 
    public void onAnimationStart(Animation arg0) {
    	// Shows topView on the first frame, so it is on screen for the whole animation.
    	controller.topView.setVisibility(View.VISIBLE);
    }
}
