/*
 * Gesture callbacks for GTWebView in which only a single tap acts. Every other gesture returns
 * false, so it is not consumed here.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Simply distinguish between user scrolling or clicking.
 */
class WebViewGestureListener implements GestureDetector.OnGestureListener {
	final GTWebView webView;

	WebViewGestureListener(GTWebView gtWebView) {
		this.webView = gtWebView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap becomes a click on the web view only while disableClick is set. Either way,
		// returning true marks the tap as handled.
		if (webView.disableClick) {
			webView.performClick();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
