/*
 * Click listener that hands the image given to setItem back to the popup helper's
 * bindDropDownActor. setItem returns the listener so it can be passed straight to
 * setOnClickListener.
 */
package com.velletro.polaris.gameturbo.home;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {
    final AnchorPollRunnable runnable;
    private ImageView image;

    ImageClickListener(AnchorPollRunnable mrunnable) {
        runnable = mrunnable;
    } 

    public View.OnClickListener setItem(ImageView imageView) {
        image = imageView;
        return this;
    }

    @Override
    public void onClick(View view) {
        runnable.popup.bindDropDownActor(image);
    }
}
