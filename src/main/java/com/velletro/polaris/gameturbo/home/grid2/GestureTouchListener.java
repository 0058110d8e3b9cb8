/*
 * Touch listener for the navigation bar that feeds each event to a GestureDetector, created on the
 * first touch with the fragment's activity as context.
 */
package com.velletro.polaris.gameturbo.home.grid2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

	class GestureTouchListener implements View.OnTouchListener {
		final HomeFragment fragment;
		private GestureDetector gestureDetector;
		

		GestureTouchListener(HomeFragment fragment) {
			this.fragment = fragment;
			this.gestureDetector = null;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (gestureDetector == null) {
				gestureDetector = new GestureDetector(fragment.getActivity(),
						new GestureListenerAdapter(this));
			}
			gestureDetector.onTouchEvent(event);

			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs after the detector has seen it.
			return false;
		}



	}
