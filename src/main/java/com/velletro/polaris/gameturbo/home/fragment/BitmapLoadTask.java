/*
 * Background step of image loading: decodes the file named by the request as ARGB_8888, hands the
 * result, null included, to the loader's memory cache, and posts an ImageDisplayTask to the
 * loader's handler.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapLoadTask implements Runnable{
	final ImageLoader loader;
	ImageRequest request;
	
	BitmapLoadTask(ImageLoader l, ImageRequest r){
		this.loader = l;
		this.request = r;
	}
	
	@Override
	public void run() {
		try {
			if(this.loader.isViewReused(this.request)) {
				return;
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bmp = BitmapFactory.decodeFile(this.request.url, options);
			this.loader.memoryCache.put(this.request.url, bmp);
			// Checked again because decoding takes time and the view may have been rebound in the
			// meantime.
			if(this.loader.isViewReused(this.request)) {
				return;
			}
			ImageDisplayTask bd=new ImageDisplayTask(this.loader, bmp, this.request);
			this.loader.handler.post(bd);
		} catch (Throwable th) {
		}
	}
}
