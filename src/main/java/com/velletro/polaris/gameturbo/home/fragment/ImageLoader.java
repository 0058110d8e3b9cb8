/*
 * Loads images into ImageViews using an in-memory bitmap cache, a file cache and a pool of 10
 * worker threads. DisplayImage shows a cached bitmap at once, or queues a BitmapLoadTask and shows
 * a transparent placeholder. imageViews records the latest URL asked for each view, which
 * isViewReused checks against a request. dummyLoadImage decodes a local file into the memory
 * cache, and hasCacheEnough compares cache usage with its limit.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.velletro.polaris.gameturbo.R;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	
	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		mHasInitialized = true;
		mCacheSize = 0L;
	}
	
	private static ImageLoader instance;
	private boolean mHasInitialized;
	
	private long mCacheSize;
	
	/**
	 * Creates one shared instance from the first context given; contexts passed on later calls are
	 * ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}
	
	
	public boolean getHasInitialized() {
		return mHasInitialized;
	}
	
	public void setHasInitialized(boolean value) {
		mHasInitialized = value;
	}

	BitmapLruCache memoryCache = new BitmapLruCache();
	
	/**
	 * Weak keys let entries for views that are no longer referenced drop out; the map is wrapped
	 * to synchronise access.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	FileCache fileCache;
	ExecutorService executor;
	Handler handler = new Handler();
	final int placeholderRes = R.color.transparent;

	/**
	 * Returns true only when the bitmap came from the memory cache; false means a background load
	 * was queued.
	 */
	public boolean DisplayImage(String url, ImageView imageView) {
		boolean exist = false;
		// Recording the URL first makes any earlier request for this view count as reused.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			exist = true;
		}
		else {
			queuePhoto(url, imageView);
			imageView.setImageResource(R.color.transparent);
		}
		return exist;
	}
	

	public Bitmap getImage(String url) {
		return this.memoryCache.get(url);
	}
	
	public boolean dummyLoadImage(String url) {	
		boolean loaded = true;
		Bitmap bitmap = null;
		
      	BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	
		File file = new File(url);
		if (file.isFile()) {
			bitmap = BitmapFactory.decodeFile(url, options);
			// Keeps this bitmap's size as the extra amount hasCacheEnough adds to current usage.
			mCacheSize = memoryCache.sizeOf(bitmap);
			this.memoryCache.put(url, bitmap);
			// Reports failure when the decoded bitmap did not end up in the memory cache.
			if (memoryCache.get(url) == null) loaded = false;
		}
		else {
			loaded = false;
		}
		return loaded;
	}
	
	
	/**
	 * True when usage plus the last decoded size exceeds the limit; for example, usage 70 plus 20
	 * against a limit of 80 gives 90 > 80, so true.
	 */
	public boolean hasCacheEnough() {
		return (memoryCache.getSize() + mCacheSize > memoryCache.getlimit());
	}
	

	private void queuePhoto(String url, ImageView imageView) {
		ImageRequest request = new ImageRequest(this, url, imageView);
		executor.submit(new BitmapLoadTask(this, request));
	}

	/**
	 * True when the view has no recorded URL or now has a different one, meaning it no longer
	 * waits for this request's URL.
	 */
	boolean isViewReused(ImageRequest request) {
		String tag = imageViews.get(request.imageView);
		return (tag == null || !tag.equals(request.url));
	}



	public void clearCache() {
		memoryCache.clear();
		fileCache.clear();
	}

	private static final int THREADPOOL_SIZE = 10;
}
