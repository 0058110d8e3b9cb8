/*
 * Tracks the grid item under the finger to drive its pressed state. A down press marks the item
 * found at the touch point, and a scroll or long press clears that mark. A single tap schedules a
 * delayed update for the tapped view on the adapter's handler. Hit-testing works only outside
 * setting mode while the pager is idle, and each callback returns false.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TapGestureListener implements GestureDetector.OnGestureListener {
    final AppGridAdapter owner;
    private View pressedView;
    private ViewUpdateRunnable pressRunnable;

    TapGestureListener(AppGridAdapter appGridAdapter) {
        owner = appGridAdapter;
        pressedView = null;
        pressRunnable = null;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        View current = findViewAt(event);
        if (pressedView != null) {
            pressedView.setPressed(false);
        }
        if (current != null) {
            current.setPressed(true);
            // A new press cancels any tap update still waiting from an earlier tap before the new
            // view is stored.
            cancelPress();
            pressedView = current;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (pressedView != null) {
            pressedView.setPressed(false);
        }
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        if (pressedView != null) {
            pressedView.setPressed(false);
            cancelPress();
            pressedView = null;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        pressedView = findViewAt(event);
        if (pressedView != null) {
            pressRunnable = new ViewUpdateRunnable(this, pressedView);
            // The runnable holds the tapped view; cancelPress clears and unposts it if a press or
            // scroll comes within 200 ms.
            owner.handler.postDelayed(pressRunnable, 200);
        }
        return false;
    }

    private View findViewAt(MotionEvent event) {
        View target = null;
        if (!owner.settingMode && owner.pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            View[] firstGridViews = owner.getCurrentPageViews();
            for (int i = 0; i < firstGridViews.length; i++) {
                View view = firstGridViews[i];
                // Bounds are compared strictly, so a touch exactly on an edge matches no view, and
                // the first match wins. For example, a view spanning x 0 to 100 matches x 50 but
                // not x 100.
                if (event.getX() > view.getLeft() && event.getX() < view.getRight()
                        && event.getY() > view.getTop() && event.getY() < view.getBottom()) {
                    target = view;
                    break;
                }
            }
        }
        return target;
    }

    private void cancelPress() {
        if (pressRunnable != null) {
            pressRunnable.clearView();
            owner.handler.removeCallbacks(pressRunnable);
            pressRunnable = null;
        }
    }

}
