/*
 * Runs on the UI thread to put a downloaded bitmap into the task's ImageView. It first checks
 * again that the view still wants this URL, and a null bitmap leaves the view unchanged.
 */
package com.bridetra.coolreader.util;

import android.graphics.Bitmap;

class BitmapDisplayRunnable implements Runnable {

    public BitmapDisplayRunnable(ImageLoader imageLoader, Bitmap bitmap, ImageTask imageTask) {
        this.imageLoader = imageLoader;
        this.bitmap = bitmap;
        this.imageTask = imageTask;
    }

    final ImageLoader imageLoader;
    Bitmap bitmap;
    ImageTask imageTask;

    public void run() {
        if (!imageLoader.isViewReused(imageTask) && bitmap != null) {
            imageTask.imageView.setImageBitmap(bitmap);
        }
    }
}
