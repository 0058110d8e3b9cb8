/*
 * Hands an icon that was already cached to its request's listener, after LoaderWorker posts it to
 * the loader's handler.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class CachedDeliverRunnable implements Runnable {
    final LoaderWorker worker;
    private final ImageRequest2 request;

    CachedDeliverRunnable(LoaderWorker worker, ImageRequest2 request) {
        this.worker = worker;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.listener != null) {
            // The bitmap is looked up when this runs, not when it was posted, so a cleared soft
            // reference gives the listener null and a missing entry calls nothing.
            SoftReference<Bitmap> reference = worker.loader.cache.get(request.url);
            if (reference != null) {
                Bitmap bitmap = reference.get();
                request.listener.imageLoaded(bitmap);
            }
        }
    }
}
