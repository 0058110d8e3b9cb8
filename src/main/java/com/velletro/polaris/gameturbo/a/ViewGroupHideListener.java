/*
 * StartShuttingDown(ViewGroup, ViewGroup) sets this on the shared down animation. It shows the
 * bottom group as the animation starts and hides the top group when it ends.
 */
package com.velletro.polaris.gameturbo.a;

import android.view.View;
import android.view.animation.Animation;

// view를 숨기는 animation listener 
class ViewGroupHideListener implements Animation.AnimationListener {
	
	final ShutterController controller;
	
	ViewGroupHideListener(ShutterController _controller) {
		controller = _controller;
	}
	
    public void onAnimationEnd(Animation arg0) {
    	controller.topGroup.setVisibility(View.INVISIBLE);
    }
 
    public void onAnimationRepeat(Animation arg0) {
 
    }
 
    public void onAnimationStart(Animation arg0) {
    	// Skipped when the caller passed a null bottom group.
    	if (controller.bottomGroup != null)
    		controller.bottomGroup.setVisibility(View.VISIBLE);
    }
}
