/*
 * Background loop for ImageLoader2 that drains the shared request queue and posts each result to
 * the loader's handler. A request uses the cached icon if its soft reference still holds one;
 * otherwise the icon is fetched by package name and cached. The thread ends when the queue is
 * empty, and loadImage starts a new one if it finds it terminated.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.velletro.polaris.gameturbo.appinfo.installed.InstalledAppUtils;
import com.velletro.polaris.gameturbo.util.Logger;

import java.lang.ref.SoftReference;

class LoaderWorker implements Runnable {
    final ImageLoader2 loader;

    LoaderWorker(ImageLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Locking on the worker keeps two threads running this instance from draining the queue at
        // the same time.
        synchronized (this) {
            while (loader.queue.size() > 0) {
                // Taking index 0 each pass serves requests first in, first out.
                final ImageRequest2 request = loader.queue.remove(0);
                if (loader.cache != null && request != null) {
                    if (loader.cache.containsKey(request.url) && loader.cache.get(request.url) != null && loader.cache.get(request.url).get()
                            != null) {
                        loader.handler.post(new CachedDeliverRunnable(this, request));
                    } else {
                        try {
                            Bitmap bitmap = InstalledAppUtils.getIconBitmap(loader.getContext(), request.url);
                            // A null icon or a NameNotFoundException leaves the cache unchanged
                            // and never calls that request's listener.
                            if (bitmap != null) {
                                loader.cache.put(request.url.toString(), new SoftReference<Bitmap>(bitmap));
                                loader.handler.post(new BitmapDeliverRunnable(this, request, bitmap));
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                } else if (request == null) {
                    Logger.w("FIX ME ~~");
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
}
