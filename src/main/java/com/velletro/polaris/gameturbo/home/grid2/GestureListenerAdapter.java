/*
 * Gesture callbacks for the GestureDetector that GestureTouchListener builds. onDown,
 * onSingleTapUp and onScroll report the event as consumed, onFling reports it as not consumed, and
 * long-press and show-press do nothing; none of the callbacks read the stored touch listener.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListenerAdapter implements GestureDetector.OnGestureListener {

	final GestureTouchListener touchListener;

	GestureListenerAdapter(GestureTouchListener tapGestureListener) {
		this.touchListener = tapGestureListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
