/*
 * StartShuttingDown(View, ViewGroup) sets this on the shared down animation. It shows the bottom
 * group as the animation starts, then hides the top view stored in the controller when it ends.
 */
package com.velletro.polaris.gameturbo.a;

import android.view.View;
import android.view.animation.Animation;

// view를 숨기는 animation listener 
class ViewHideListener implements Animation.AnimationListener {
	
	final ShutterController controller;
	
	ViewHideListener(ShutterController _controller) {
		controller = _controller;
	}
	
    public void onAnimationEnd(Animation arg0) {
    	controller.topView.setVisibility(View.INVISIBLE);
    }
 
    public void onAnimationRepeat(Animation arg0) {
    }
 
    public void onAnimationStart(Animation arg0) {
    	// A null bottom group is allowed and simply skipped.
    	if (controller.bottomGroup != null)
    		controller.bottomGroup.setVisibility(View.VISIBLE);
    }
}
