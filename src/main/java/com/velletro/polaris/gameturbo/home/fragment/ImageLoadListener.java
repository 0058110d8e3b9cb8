package com.velletro.polaris.gameturbo.home.fragment;

import android.graphics.Bitmap;

/**
 * Interface definition for a callback to be invoked when an image has been loaded.
 * <p/>
 * The callback can be set using {@link ImageLoader2#loadImage(String, ImageLoadListener)}.
 */
public interface ImageLoadListener {
    /**
     * Called when an image has been loaded.
     *
     * @param bitmap The loaded {@link Bitmap}. May be null if the cached bitmap has been released.
     * @see ImageLoader2#loadImage(String, ImageLoadListener)
     */
    void imageLoaded(Bitmap bitmap);
}
