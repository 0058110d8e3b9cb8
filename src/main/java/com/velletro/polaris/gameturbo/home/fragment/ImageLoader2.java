package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads app icons on a background thread and hands them to a listener on the thread that
 * created this loader.
 *
 * Loaded icons are kept in a local cache of soft references.
 */
public class ImageLoader2 {
    /**
     * Keys are package names. Soft references let the garbage collector reclaim icons under memory
     * pressure, so a present key may still hold a cleared bitmap. The cache and the queue are
     * synchronized, because the caller's thread and the worker thread both use them.
     */
    final Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    final List<ImageRequest2> queue = Collections.synchronizedList(new ArrayList<ImageRequest2>());
    /**
     * Bound to the looper of the thread that creates this loader, so it must be created on a
     * thread with a looper. All listener calls run there.
     */
    final Handler handler = new Handler();
    private LoaderWorker loaderWorker = new LoaderWorker(this);
    private Thread thread;
    private Context context;

    public ImageLoader2(Context context) {
        this.context = context;
        // A Thread can be started only once, so it is created here but not started until the first
        // request is queued.
        thread = new Thread(loaderWorker);
    }

    final Context getContext() {
        return context;
    }

    /**
     * Returns the icon of the given app at once if it is in the cache. Otherwise the request is
     * queued, null is returned and the listener is called once the icon has been loaded.
     *
     * @param package_name package name of the app.
     * @param listener {@link ImageLoadListener}
     * @return the cached {@link Bitmap}, or null if it has to be loaded first
     */
    public Bitmap loadImage(String package_name, ImageLoadListener listener) {
        // Is the bitmap in our cache?
        if (cache.containsKey(package_name)) {
            SoftReference<Bitmap> reference = cache.get(package_name);
            // A cleared reference counts as a miss, and the icon is queued for loading again.
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
        }

        ImageRequest2 request = new ImageRequest2(this);
        // The url field holds the package name, which is also the cache key.
        request.url = package_name;
        request.listener = listener;
        queue.add(request);
        // The worker ends once the queue is empty, and a terminated thread cannot be restarted. In
        // that case a new one is made. While the worker runs, it picks up the new request from the
        // queue.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        } else if (thread.getState() == Thread.State.TERMINATED) {
            thread = new Thread(loaderWorker);
            thread.start();
        }
        return null;
    }

    /**
     * Downloads and decodes an image from the Internet.
     *
     * @param url the URL of the image to retrieve
     * @return the loaded {@link Bitmap}. null is a valid return value.
     */
    public static Bitmap readBitmapFromNetwork(URL url) {
        Bitmap bitmap = null;
        URLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            conn = url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            // decodeStream gives null for data it cannot decode, so null means either a read
            // failure or unreadable image data.
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (MalformedURLException e) {
            bitmap = null;
        } catch (FileNotFoundException e) {
            bitmap = null;
        } catch (IOException e) {
            bitmap = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                // If can't close the stream, ignore the exception.
            }
        }
        return bitmap;
    }
}
