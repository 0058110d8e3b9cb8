/*
 * Touch listener for HomeActivity's side menu rows. When the activity has a gesture detector,
 * every event goes to it and nothing else happens. Otherwise a down or move puts the shared
 * highlightView into the row's Hilight frame at alpha 0 and starts a HighlightFadeRunnable. Any
 * other action empties the activity's highlightLayout. It always returns false, so the row still
 * gets its normal touch handling.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velletro.polaris.gameturbo.R;
import com.velletro.polaris.gameturbo.util.DeviceUtil;

class HighlightTouchListener implements View.OnTouchListener {
  final HomeActivity activity;
  
  HighlightTouchListener(HomeActivity homeActivity) {
    this.activity = homeActivity;
    // Pixel offset read by HighlightFadeRunnable when it sets the highlight's top margin.
    this.topOffset = DeviceUtil.dpToPx(this.activity, 29.33F);
  }
  
  int topOffset;

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (this.activity.gestureDetector != null) {
      this.activity.gestureDetector.onTouchEvent(event);
    } else if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) {
      // Down or move: show the highlight behind the touched row
      RelativeLayout parentLayout = (RelativeLayout)view.getParent();
      // The frame is looked up through the row's parent RelativeLayout; if none is found, nothing
      // is shown.
      FrameLayout highlightFrame = (FrameLayout)parentLayout.findViewById(R.id.Hilight);
      if (highlightFrame != null) {
        highlightFrame.removeAllViews();
        highlightFrame.addView(this.activity.highlightView);
        this.activity.highlightView.setAlpha(0.0F);
        this.activity.highlightView.post(new HighlightFadeRunnable(this));
      }
    } else if (this.activity.highlightLayout != null) {
      this.activity.highlightLayout.removeAllViews();
    }
    return false;
  }
}
