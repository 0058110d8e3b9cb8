/*
 * Completes PopupDialog's two-step dismiss. When the exit animation ends, it hides the content,
 * sets dismissReady and calls dismiss again, which then closes the dialog.
 */
package com.velletro.polaris.gameturbo.common.ui.popup;

import android.view.View;
import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

    final PopupDialog popup;

    DismissAnimationListener(PopupDialog popup){
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.contentFrame.setVisibility(View.GONE);
        popup.exiting = true;

        //  Actually dismisses the popup
        popup.dismissReady = true;
        popup.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting exiting at the start keeps repeated dismiss calls from restarting the exit
        // animation.
        popup.exiting = true;
    }
}
