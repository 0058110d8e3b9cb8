/*
 * Sets an icon that loaded later only if the ImageView still carries the package-name tag captured
 * in setView, so a recycled row that shows another app keeps its own icon.
 */
package com.velletro.polaris.gameturbo.appadd;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.home.fragment.ImageLoadListener;

class ImageCallback implements ImageLoadListener {
	
	ImageView imageView;
	String tag;
	
	final AppAddAdapter owner;
	
	ImageCallback (AppAddAdapter owner) {
		this.owner = owner;
	}

	public ImageCallback setView(ImageView newView) {
		this.imageView = newView;
		this.tag = (String) newView.getTag();
		return this;
	}
	
	@Override
	public void imageLoaded(Bitmap bitmap) {
        if (((String) imageView.getTag()).equals(tag)) {
        	imageView.setImageBitmap(bitmap);
        }		
	}
}
