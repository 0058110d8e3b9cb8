/*
 * Pairs a file path with the ImageView that should display it.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.widget.ImageView;

class ImageRequest {
	public String url;
	public ImageView imageView;
	final ImageLoader loader;

	public ImageRequest(ImageLoader loader, String u, ImageView i) {
		this.loader = loader;
		this.url = u;
		this.imageView = i;
	}
}
