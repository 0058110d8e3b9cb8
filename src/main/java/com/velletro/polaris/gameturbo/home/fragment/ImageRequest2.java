package com.velletro.polaris.gameturbo.home.fragment;

/**
 * ImageRequest represents a queued request for the icon of an app.
 */
final class ImageRequest2 {
    /**
     * Holds a package name, not a URL.
     */
    public String url;
    public ImageLoadListener listener;
    final ImageLoader2 loader;

    ImageRequest2(ImageLoader2 loader) {
        this.loader = loader;
    }
}
