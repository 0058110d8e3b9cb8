/*
 * ShutterController attaches this to its shared down animation to close a dialog with a shutter
 * effect. It shows the bottom group as the top group starts sliding, then hides the top group and
 * closes the dialog.
 */
package com.velletro.polaris.gameturbo.a;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

// Dialog dismiss하는 animation listener 
class DialogDismissListener implements Animation.AnimationListener {
	
	final ShutterController controller;
	private final Dialog dialog;
	
	DialogDismissListener(ShutterController _controller, Dialog _dialog) {
		controller = _controller;
		this.dialog = _dialog;
	}
	
    public void onAnimationEnd(Animation arg0) {
    	controller.topGroup.setVisibility(View.INVISIBLE);
    	// cancel also fires any cancel listener set on the dialog before it is dismissed.
    	dialog.cancel();
        dialog.dismiss();
    }
 
    public void onAnimationRepeat(Animation arg0) {
 
    }
 
    public void onAnimationStart(Animation arg0) {
    	if (controller.bottomGroup != null)
    		controller.bottomGroup.setVisibility(View.VISIBLE);
    }
}
