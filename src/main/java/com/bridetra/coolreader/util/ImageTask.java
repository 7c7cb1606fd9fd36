/*
 * Carries one image request from ImageLoader to its runnables: the target view, the URL that
 * isViewReused compares, and an optional cache file path.
 */
package com.bridetra.coolreader.util;

import android.widget.ImageView;

class ImageTask {
    public ImageTask(ImageLoader imageLoader, String url, ImageView imageView, String localPath) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    public ImageView imageView;
    final ImageLoader imageLoader;
    public String url;
    public String localPath;
}
