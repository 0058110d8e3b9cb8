/*
 * Final step of image loading, run through the loader's handler: unless the view was reused, it
 * shows the bitmap, or a transparent color when decoding yielded null.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.graphics.Bitmap;

import com.velletro.polaris.gameturbo.R;

class ImageDisplayTask implements Runnable {
	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;

	public ImageDisplayTask(ImageLoader loader, Bitmap b, ImageRequest r) {
		this.loader = loader;
		this.bitmap = b;
		this.request = r;
	}

	@Override
	public void run() {
		if (this.loader.isViewReused(this.request)) {
			return;
		}
		if (this.bitmap != null) {
			this.request.imageView.setImageBitmap(this.bitmap);
		} else {
			this.request.imageView.setImageResource(R.color.transparent);
		}
	}
}
