/*
 * Loads images into ImageViews on a shared thread pool. displayImage records which URL each view
 * currently shows. Unless the caller says the image is already loaded, it queues an
 * ImageDownloadRunnable. That runnable and BitmapDisplayRunnable call isViewReused, so a view that
 * has since been given a new URL does not get the old image. decodeSampledBitmap and copyStream
 * are the decoding and file-copy helpers those runnables use.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

    private static int corePoolSize = 3;
    private static int maxPoolSize = 128;
    private static int keepAliveSeconds = 1;
    private static BlockingQueue workQueue = new LinkedBlockingQueue(12);
    private static ThreadFactory threadFactory = new NamedThreadFactory();
    /**
     * With a bounded queue of 12, the pool runs 3 threads until 12 tasks are waiting, then adds
     * threads up to 128. Once those are busy and the queue is full, CallerRunsPolicy runs the task
     * on the submitting thread. Extra idle threads end after 1 second.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
            keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory,
            new java.util.concurrent.ThreadPoolExecutor.CallerRunsPolicy());
    /**
     * Maps each view to the URL it should show. Weak keys let views be collected, and the
     * constructor's synchronized wrapper lets pool threads read it while the UI thread writes.
     */
    private Map imageViews;

    /**
     * Synchronized on the loader, so decodes for one loader run one at a time. Any I/O failure
     * returns null.
     */
    synchronized Bitmap decodeSampledBitmap(File file) {
        int ssize = 1;
        Bitmap _bmp = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is used to choose the
            // sample size.
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            int width = options.outWidth;
            int height = options.outHeight;
            // Halves while both halves stay at least 100. For example, 800x600 goes to 400x300 and
            // then 200x150; 100x75 would drop below, so ssize is 4.
            while (true) {
                if (width / 2 < 100 || height / 2 < 100)
                    break;
                width /= 2;
                height /= 2;
                ssize *= 2;
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = ssize;
            FileInputStream bitmapStream = new FileInputStream(file);
            _bmp = BitmapFactory.decodeStream(bitmapStream, null, options2);
            bitmapStream.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return _bmp;
    }

    /**
     * Static and synchronized, so copies from all loaders run one at a time. A failed read or
     * write ends the copy and is thrown to the caller.
     */
    public synchronized static void copyStream(InputStream istream, OutputStream ostream) throws IOException {
        byte[] buffers = new byte[1024];
        int position = -1;
        // read returns how many bytes it filled, and only that many are written; -1 marks the end
        // of the stream.
        while ((position = istream.read(buffers, 0, 1024)) != -1) {
            ostream.write(buffers, 0, position);
        }
    }


    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private void queueImageTask(String url, ImageView imageView, String localPath) {
        ImageTask imageTask = new ImageTask(this, url, imageView, localPath);
        execute(new ImageDownloadRunnable(this, imageTask));
    }

    public File ensureDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void displayImage(String url, ImageView imageView, boolean loaded,
                             String localPath) {
        // The mapping is recorded even when loaded is true, so a task still running for an older
        // URL on this view sees the view as reused.
        imageViews.put(imageView, url);
        if (!loaded) {
        	queueImageTask(url, imageView, localPath);
        }
    }

    boolean isViewReused(ImageTask imageTask) {
        String url = (String) imageViews.get(imageTask.imageView);
        // A null entry (view never registered, or its entry dropped) also counts as reused.
        if (url == null || !url.equals(imageTask.url)) {
            return true;
        } else {
            return false;
        }
    }

    Context context;

    public ImageLoader(Context context) {
    	imageViews = Collections.synchronizedMap(new WeakHashMap());
        this.context = context;
    }
}
