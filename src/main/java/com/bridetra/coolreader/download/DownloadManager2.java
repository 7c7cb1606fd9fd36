/*
 * Single shared queue of per-book DownloadWorker tasks: workers maps book id to worker and
 * pendingIds keeps the ids in enqueue order. Only a worker enqueued into an empty map starts at
 * once; the next one starts when a worker's onDownloadSuccess calls completeTask and then
 * startFirst. failTask drops the head and clears everything when offline, cancelAll clears
 * everything, and error events go to the listener stored by the latest enqueue.
 */
package com.bridetra.coolreader.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadManager2 {

    private static DownloadManager2 instance = null;
    private HashMap workers = new HashMap(30);
    /**
     * Book id Strings in enqueue order; index 0 is the head that startFirst starts and clearAll
     * cancels.
     */
    private ArrayList pendingIds = new ArrayList();

    private static final Object LOCK = new Object();

    /**
     * Overwritten by each accepted enqueue, so it holds the latest caller's listener.
     */
    private DownloadListener listener;

    private DownloadManager2() {

    }

    public static boolean addDownload(BookInfo bookInfo, DownloadListener listener, boolean autoStart){
         return getInstance().enqueue(bookInfo, listener, autoStart);
    }

    public static void cancelAll() {
        getInstance().clearAll();
    }

    public static boolean isDownloading(String bookId) {
        return getInstance().hasTask(bookId);
    }

    public static void failTask(String id) {
        getInstance().handleFailure(id);
    }

    public static void completeTask(String id) {
        getInstance().workers.remove(id);
        // id is a String, so this is remove(Object), dropping the first equal entry rather than an
        // index.
        getInstance().pendingIds.remove(id);
    }

    public static DownloadManager2 getInstance() {
        synchronized (LOCK) {
            if (instance == null)
                instance = new DownloadManager2();
        }

        return instance;
    }

    /**
     * Returns false for a null book or listener, or for an id already queued. Example: enqueue A
     * then B on an empty queue; A starts at once and B waits behind A until A succeeds.
     */
    private boolean enqueue(BookInfo bookInfo, DownloadListener listener, boolean autoStart) {
        if (bookInfo == null || listener == null)
            return false;

        this.listener = listener;
        if (!hasTask(bookInfo.getBookId())) {
            DownloadWorker worker = new DownloadWorker(bookInfo);
            worker.setBookId(bookInfo.getBookId());
            worker.setListener(listener);
            worker.setBook(bookInfo);
            worker.setAutoStart(autoStart);
            // Checked before this worker is put, so zero means nothing else is queued.
            if (workers.size() == 0) {
                worker.start();
                worker.setSilent(true);
            }
            pendingIds.add(bookInfo.getBookId());
            workers.put(bookInfo.getBookId(), worker);
            Log.i("id=====", "put-----id============" +bookInfo.getBookId());
            return true;
        }

        return false;
    }

    /**
     * Scans every entry and gives the same result as containsKey; a null id gives false.
     */
    private boolean hasTask(String bookId) {
        if (bookId != null) {
            Set set = workers.entrySet();
            Iterator i = set.iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                String id = (String) entry.getKey();
                if (bookId.equals(id)) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getTaskCount(){
        if(workers != null){
            return workers.entrySet().size();
        }
        return 0;
    }

    public boolean containsTask(String bookId){
        return workers.containsKey(bookId);
    }

    /**
     * Runs on failure, as the dequeue step (completeTask dequeues a finished task). It drops the
     * head of pendingIds whatever id is passed. On an empty list, remove(0) throws and the catch
     * skips the listener call.
     */
    private void handleFailure(String id) {
        if (id != null) {
            try {
                workers.remove(id);
                pendingIds.remove(0);
                if (listener != null) {
                    listener.onDownloadEvent(DownloadEvent.DownLoadErr, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a network connection every queued task is reported as failed
        if(!NetworkUtil.isNetworkAvailable(ReaderApplication.getInstance().getApplicationContext())){
            if(listener != null){
                if(pendingIds.size() > 0){
                    // The head was already removed above, so this reports each remaining queued id
                    // whose worker is in the map: it is removed from the map and sent DownLoadErr
                    // and a download_fail broadcast.
                    for(String pendingId : (ArrayList<String>) pendingIds){
                        Log.i("id=====", "remove===id============" +pendingId);
                        if(pendingId != null){
                            DownloadWorker worker = (DownloadWorker) workers.get(pendingId);
                            if(worker != null){
                                workers.remove(worker.getBookId());
                                listener.onDownloadEvent(DownloadEvent.DownLoadErr, worker.getBookId());

                                Intent intent = new Intent("com.bridetra.coolreader.download_fail");
                                intent.putExtra("bookid", worker.getBookId());
                                Context context = ReaderApplication.getInstance().getApplicationContext();
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                    // Empties both collections, dropping any ids the loop skipped.
                    cancelAll();
                }
            }
        }
    }

    /**
     * Does nothing on an empty pendingIds; otherwise only the head's worker is cancelled and every
     * other entry is discarded without being cancelled.
     */
    private void clearAll() {
        if(pendingIds != null && pendingIds.size() > 0){			
            DownloadWorker worker = (DownloadWorker) workers.get(pendingIds.get(0));
            if(worker != null){
            	worker.cancel((String) pendingIds.get(0));
            }
            workers.clear();
            pendingIds.clear();
        }
    }

    /**
     * Called from onDownloadSuccess after completeTask removed the finished id, so the head is the
     * next queued book; does nothing on an empty queue or a head with no worker.
     */
    public void startFirst() {
        if (pendingIds.size() > 0) {
            DownloadWorker worker = (DownloadWorker) workers.get(pendingIds.get(0));
            if (worker != null) {
                worker.start();
                worker.setSilent(true);
            }
        }
    }

    /**
     * The map's live key set, so later adds and removals show through it.
     */
    public Set getTaskIds() {
        return  workers.keySet();
    }
}
