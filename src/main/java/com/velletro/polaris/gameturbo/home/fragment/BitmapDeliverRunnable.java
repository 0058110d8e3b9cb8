/*
 * Carries a freshly loaded icon to its request's listener; LoaderWorker posts it to the loader's
 * handler, so the listener runs on that handler's thread.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.graphics.Bitmap;

class BitmapDeliverRunnable implements Runnable {
    private final Bitmap bitmap;
    final LoaderWorker worker;
    private final ImageRequest2 request;

    BitmapDeliverRunnable(LoaderWorker worker, ImageRequest2 request, Bitmap bitmap) {
        this.worker = worker;
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (request.listener != null) {
            request.listener.imageLoaded(bitmap);
        }
    }
}
