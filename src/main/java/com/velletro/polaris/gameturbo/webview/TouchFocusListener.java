/*
 * Gives the web view focus on touch, so its page can take input, without consuming the event.
 */
package com.velletro.polaris.gameturbo.webview;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    private int lastAction;

    final BaseWebViewFragment2 fragment;
    TouchFocusListener(BaseWebViewFragment2 fragment){
    	this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // lastAction starts at 0, the value of ACTION_DOWN, so the very first down already
                // requests focus. After that, an up that follows a down does.
                if ((lastAction == MotionEvent.ACTION_DOWN) && (!v.hasFocus())) {
                    v.requestFocus();
                }
                break;
        }

        lastAction = event.getAction();
        // Returning false leaves the event to the web view, so scrolling and clicks still work.
        return false;
    }
}
