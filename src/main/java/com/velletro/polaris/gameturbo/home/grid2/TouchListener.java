package com.velletro.polaris.gameturbo.home.grid2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the pager's touches to the adapter's tap detector. Returning false lets the pager still
 * scroll.
 */
class TouchListener implements View.OnTouchListener {
    final AppGridAdapter owner;

    TouchListener(AppGridAdapter appGridAdapter) {
        owner = appGridAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        return false;
    }
}
