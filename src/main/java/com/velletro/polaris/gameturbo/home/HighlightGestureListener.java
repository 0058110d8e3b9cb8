/*
 * Gesture listener for the side menu that shows a highlight on touch-down and removes it on tap-up
 * or scroll. onDown puts the activity's shared highlightView into the Hilight frame beside the
 * menu list. It then posts a HighlightScrollRunnable after 100 ms to position and fade that view
 * in. Every callback returns false, so the detector never consumes events.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

/**
 * HighlightGestureListener
 */
class HighlightGestureListener implements GestureDetector.OnGestureListener {

	/**
	 * Activity
	 */
	final HomeActivity activity;
	
	/**
	 * Offset
	 */
	int offset;
	
	/**
	 * HighlightGestureListener
	 * @param a Activity
	 */
	HighlightGestureListener(HomeActivity a) {
		activity = a;
		
		// 29.33 dp converted to pixels; the scroll runnable subtracts it from the focused item's
		// top to place the highlight.
		offset = DeviceUtil.dpToPx(activity, 29.33f);
	}

	
	
	public boolean onSingleTapUp(MotionEvent e) {
		
		hideHighlight();
		
		return false;
	}

	
	public void onShowPress(MotionEvent e) {

	}

	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		hideHighlight();
		
		return false;
	}

	
	public void onLongPress(MotionEvent e) {
	}

	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}


	
	public boolean onDown(MotionEvent e) {

		// The frame is found through the list's parent, which must be a RelativeLayout or the cast
		// fails.
		FrameLayout hl = (FrameLayout) ((RelativeLayout) activity.sideMenuList.getParent()).findViewById(R.id.Hilight);
		
		if(hl != null)
		{
			// Clearing first keeps highlightView from being added twice when it is already a child
			// of this frame.
			hl.removeAllViews();
			hl.addView(activity.highlightView);
			
			
			
			// setView sets the view's alpha to zero and resets the runnable's positioning flag
			// before the post, so each touch starts the fade from transparent.
			activity.highlightView.postDelayed(new HighlightScrollRunnable(this).setView(activity.sideMenuList), 100);
		}
		
		return false;
	}

	/**
	 * Hide highlight
	 */
	private void hideHighlight()
	{
		FrameLayout hl = (FrameLayout) ((RelativeLayout) activity.sideMenuList.getParent()).findViewById(R.id.Hilight);
		
		if(hl != null)
		{
			hl.removeAllViews();
		}
		
	}
}
