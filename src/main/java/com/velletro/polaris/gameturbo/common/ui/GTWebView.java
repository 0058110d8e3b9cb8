/*
 * WebView that can block taps. With setDisableClick(true), a gesture detector using
 * WebViewGestureListener sees each touch first, and any touch it consumes reaches the WebView only
 * as a cancel. Otherwise touches go straight to WebView.
 */
package com.velletro.polaris.gameturbo.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class GTWebView extends WebView {

	private GestureDetector gestureDetector = null;
	boolean disableClick = false;

	public GTWebView(Context context) {
		super(context);
		updateGestureDetector(context);
	}

	public GTWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateGestureDetector(context);
	}

	public GTWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateGestureDetector(context);
	}

	public GTWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		updateGestureDetector(context);
	}

	public void setDisableClick(boolean disable) {
		disableClick = disable;
		updateGestureDetector(getContext());
	}

	/**
	 * Constructors run this while disableClick is still false, so a new view starts with no
	 * detector. An existing detector is kept when this runs again with clicks disabled.
	 */
	private void updateGestureDetector(Context context) {
		if (disableClick) {
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(context, new WebViewGestureListener(this));
			}
		}
		else {
			gestureDetector = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		if (gestureDetector != null) {
			result = gestureDetector.onTouchEvent(event);
			if (!result) {
				return super.onTouchEvent(event);
			}
			else {
				// The same event object is rewritten to ACTION_CANCEL, so the WebView drops the
				// gesture in progress while this method still reports the touch as handled.
				event.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(event);
				return result;
			}
		}
		else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
}
