package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runnable that moves the highlight to the focused side menu item and fades it in
 */
class HighlightScrollRunnable implements Runnable {
	/** Parent */
	final HighlightGestureListener parent;
	
	/** Bool */
	boolean scrolled;
	
	/**
	 * HighlightScrollRunnable
	 * @param g HighlightGestureListener
	 */
	HighlightScrollRunnable(HighlightGestureListener g)
	{
		parent = g;
	}

	/**
	 * Set View
	 * @param v
	 */
	public Runnable setView(View v)
	{
		// Starts fully transparent so nothing shows before run places it.
		scrolled = false;
		parent.activity.highlightView.setAlpha(0.0f);
		return this;
	}
	
	
	public void run() {
		View view = parent.activity.sideMenuAdapter.getFocusedView();
		
		if(view != null)
		{
			// The margin is set only on the first run; later runs only raise alpha.
			if(!scrolled)
			{
				((ViewGroup.MarginLayoutParams)parent.activity.highlightView.getLayoutParams()).setMargins(0, view.getTop()-parent.offset,  0, 0);
				parent.activity.highlightView.requestLayout();
				scrolled = true;
			}
			parent.activity.highlightView.setAlpha(parent.activity.highlightView.getAlpha() + 0.05f);


			// Reposts until alpha reaches 0.99. At 0.05 per frame that is about 20 frames from 0.
			// With no focused view it stops and stays transparent.
			if( parent.activity.highlightView.getAlpha() < 0.99f)
			{
				parent.activity.highlightView.post(this);
			}
		}
	}
}
