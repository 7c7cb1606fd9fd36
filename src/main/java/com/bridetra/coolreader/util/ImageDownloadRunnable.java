/*
 * Background job that fetches the image for one ImageTask and hands it to the UI thread. run asks
 * the ImageLoader whether the view still wants this URL. It then either uses a file cache at
 * task.localPath (loadBitmap) or decodes straight from the network (downloadBitmap). It checks the
 * view again and posts a BitmapDisplayRunnable through the view's Activity. Both paths resolve the
 * URL with RequestRegistry.serverUrl and use 30-second connect and read timeouts.
 */
package com.bridetra.coolreader.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridetra.coolreader.net.RequestRegistry;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ImageDownloadRunnable implements Runnable {
    ImageDownloadRunnable(ImageLoader imageLoader,ImageTask task) {
        this.imageLoader = imageLoader;
        this.task = task;
    }
    final ImageLoader imageLoader;

    ImageTask task;

    /**
     * Used in finally blocks, so a failing close cannot replace the method's result or its
     * exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    private Bitmap downloadBitmap(String url) {
    	InputStream is = null;
    	HttpURLConnection con = null;
    	try {
    		String urlstr = RequestRegistry.serverUrl(url);
    		URL url1 = new URL(urlstr);
    		con = (HttpURLConnection) url1.openConnection();
    		con.setConnectTimeout(30000);
    		con.setReadTimeout(30000);
    		con.setInstanceFollowRedirects(true);
    		is = con.getInputStream();
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Decoding is reached even when the connection step threw. The finally block closes the
    	// stream and disconnects in every case.
    	try {
    		return BitmapFactory.decodeStream(is);
    	} finally {
    		closeQuietly(is);
    		if (con != null) con.disconnect();
    	}
    }

    private Bitmap loadBitmap(String url, String localPath) {
        // Creates the <save path>/coolreader/icon/ directory before any cache file is read or
        // written.
        imageLoader.ensureDir((new StringBuilder(String.valueOf(CommonUtils.getSavePath(imageLoader.context, 0)))).append("/coolreader/icon/").toString());
        Bitmap bitmap = null;
        File file = new File(localPath);
        // A cached file is decoded first. A missing file, or one that decodeSampledBitmap returns
        // null for, falls through to a fresh download.
        if (file != null && file.exists()) {
            bitmap = imageLoader.decodeSampledBitmap(file);
        }
        if (bitmap == null) {
            bitmap = null;
            try {
            	InputStream inputstream;
            	String urlstr = RequestRegistry.serverUrl(url);
            	URL url1 = new URL(urlstr);
            	HttpURLConnection con = (HttpURLConnection) url1.openConnection();
            	con.setConnectTimeout(30000);
            	con.setReadTimeout(30000);
            	con.setInstanceFollowRedirects(true);
            	inputstream = con.getInputStream();
            	OutputStream outputstream = null;
            	try {
            	    // The response is copied into the cache file, overwriting it, and only then
            	    // decoded, so the bitmap comes from the saved file.
            	    outputstream = new FileOutputStream(file);
            	    ImageLoader.copyStream(inputstream, outputstream);
            	    outputstream.close();
            	} finally {
            	    closeQuietly(outputstream);
            	    closeQuietly(inputstream);
            	    con.disconnect();
            	}
            	bitmap = imageLoader.decodeSampledBitmap(file);
            } catch (Exception ex) {
            	// On any failure the file is deleted, so a partly written copy is not taken as a
            	// cache hit on the next call.
            	file.delete();
            }
        }
        return bitmap;
    }

    public void run() {
    	// The whole load is skipped if the view was given another URL while this task waited in
    	// the pool queue.
    	if (!imageLoader.isViewReused(task)) {
    	    Bitmap bitmap = null;
    	    // An empty localPath means no file cache: the image is decoded directly from the
    	    // connection.
    	    if(!CommonUtils.isEmptyString(task.localPath)) {
    	        bitmap = loadBitmap(task.url,task.localPath);
            }else {
                bitmap = downloadBitmap(task.url);
            }
            // Rechecked because loading can take seconds, during which a list may recycle the view
            // for another row.
            if (!imageLoader.isViewReused(task)) {
                BitmapDisplayRunnable bitmaprunnable = new BitmapDisplayRunnable(imageLoader,bitmap,
                        task);
                // The view's context must be an Activity to reach runOnUiThread. A failed cast is
                // only printed and the image is not shown.
                try {
                    ((Activity) task.imageView.getContext()).runOnUiThread(bitmaprunnable);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }
}
