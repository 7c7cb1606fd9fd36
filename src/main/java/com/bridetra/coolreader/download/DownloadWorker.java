/*
 * Runs the download of one book. start checks free space, asks the server for the package URL,
 * fetches the cover icon if its file is missing and shows a progress notification. onNetResponse
 * then downloads the zip into tempDownloadDir, and the zip's completion in onDownLoadStatus hands
 * off to an UnzipThread that unpacks it and stores the chapters and the book record. That thread
 * posts TASK_DOWNLOAD or TASK_DOWNLOAD_FAIL to handler, so onDownloadSuccess and onDownloadFailed
 * run on the handler's thread, where they report to DownloadManager2 and the listener, broadcast,
 * update the notification and toast. The static bookDir and tempDownloadDir are reset by each
 * constructor and read by UnzipThread.
 */
package com.bridetra.coolreader.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.FileUtil;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.BookStateResult;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.net.NetRequestManagerHolder;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadWorker implements NetCallback {
    Logger log = Logger.getLogger(DownloadWorker.class.getName());
    private String storageRoot = "";
    /**
     * Static and reassigned by every constructor; UnzipThread reads both when building its paths.
     */
    public static String bookDir;
    public static String tempDownloadDir;
    /**
     * Message codes posted to handler by UnzipThread and this class and dispatched by
     * WorkerHandler.
     */
    static final int TASK_DOWNLOAD = 10001;
    static final int TASK_DOWNLOAD_FAIL = 10002;
    /**
     * Request type sent with the package URL request and matched again in onNetResponse.
     */
    private static final int REQUEST_GET_PACKAGE_URL = 36;
    private DownloadListener listener;
    private DownloadStep step;
    private String downloadUrl;
    private int phase;
    private RemoteViews notificationView = null;
    private Notification notification = null;
    private BookInfo book;
    String bookId;
    private NotificationManager notificationManager;
    private int notificationId;
    /**
     * Id of the latest URL request or zip download, used by cancel; the icon download's id is not
     * stored here.
     */
    private int requestId;
    /**
     * Set by storeBookInfo; picks the update wording of the success toast.
     */
    private boolean isUpdateBook = false;
    /**
     * Set while the icon download is in flight, so onDownLoadStatus takes the next completion as
     * the icon's.
     */
    private boolean iconDownloading = false;
    private boolean autoStart;

    /**
     * Passed both to getSavePath and to the free-space check in start.
     */
    private final int bufferSize = 5120;

    private Context context;

    /**
     * Starts at -1 so the first multiple-of-5 progress, including 0, passes the change check.
     */
    private int lastProgress = -1;
    private boolean silent = false;
    /**
     * Cleared by cancel so later progress and success updates leave the notification alone.
     */
    private boolean notificationEnabled = true;

    /**
     * Handler() binds to the Looper of the thread that constructs the worker, so messages posted
     * from UnzipThread are handled on that thread.
     */
    public Handler handler = new WorkerHandler(this);

    /**
     * Only derives the storage paths; the BookInfo argument is not stored, so setBook, setBookId
     * and setListener must be called before start, as DownloadManager2.enqueue does.
     */
    public DownloadWorker(BookInfo book2) {
        context = ReaderApplication.getInstance().getApplicationContext();
        storageRoot = CommonUtils.getSavePath(context, bufferSize);
        bookDir = storageRoot + "/coolreader/book/";
        tempDownloadDir = bookDir + "download/";
    }

    /**
     * Fills a Chapter from one JSON element. A missing or mistyped key throws JSONException, which
     * is printed, and the chapter is still returned with only the fields set before that key. The
     * file path uses cid as a string: bid "42", cid "7" and suffix "txt" give bookDir +
     * "42/7.txt".
     */
    private Chapter parseChapter(String bid, JSONObject jsonObject, String chapterSuffix) {
        Chapter chapter = new Chapter();
        chapter.setBookId(bid);
        try {
            String cId = jsonObject.getString("cid");
            chapter.setChapterName(jsonObject.getString("cname"));
            chapter.setChapterId(jsonObject.getInt("cid") + "");
            chapter.setFilePath(bookDir + bid + "/" + cId + "." + chapterSuffix);
            chapter.setFree(jsonObject.getInt("isfree"));
            chapter.setReadStatus("0");
            chapter.setSize(jsonObject.getInt("size"));
            chapter.setChapterType(20);
            chapter.setReadPosition(0);
            chapter.setPreOrder(jsonObject.getInt("preorder"));
            chapter.setNextOrder(jsonObject.getInt("nextorder"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chapter;
    }

    /**
     * Posts the notification under notificationId with text naming the book, 0% and a progress bar
     * of max 100; tapping it opens the app's launch activity. A missing string resource leaves the
     * text empty, and notificationEnabled is turned back on.
     */
    private void showDownloadNotification(int notificationId, String bookName) {
        //初始化通知栏;
        notificationEnabled = true;
        log.debug("loadZipPackage->initDownloadNotification-->notificationId-->=" + notificationId);
        notificationManager = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
        String notificationStr = "";
        try {
            notificationStr = String.format(context.getResources().getString(R.string.string_download_has_add), bookName);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        final Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
        notification = new Notification(android.R.drawable.stat_sys_download, notificationStr, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationView = new RemoteViews(context.getPackageName(), R.layout.logo_custom_dowload_view);
        notificationView.setTextViewText(R.id.tv_download_name, notificationStr);
        notificationView.setTextViewText(R.id.tv_download_precent, "0%");
        notificationView.setProgressBar(R.id.pb_progress_bar, 100, 0, false);
        notification.contentView = notificationView;
        notification.contentIntent = contentIntent;
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Reads the whole file as a JSON array, turns each element into a Chapter and saves them all
     * in one DAO call; a parse error propagates to UnzipThread, which reports failure.
     */
    private void parseChapterList(String chaterInfoFileName, String bookId, String chapterSuffix) throws JSONException {
        String chapterJson = FileUtil.readText(chaterInfoFileName);
        JSONArray jsonObject = new JSONArray(chapterJson);
        List<Chapter> chapters = new ArrayList<Chapter>();
        for (int i = 0; i < jsonObject.length(); i++) {
            Chapter chapter = parseChapter(bookId, jsonObject.getJSONObject(i), chapterSuffix);
            chapters.add(chapter);
        }
        DaoManager.getChapterDao().saveChapters(chapters);
    }

    /**
     * Reuses the stored record for this id when one exists and overwrites its fields. The icon
     * path is kept only if that file already exists, and encoding, file type, read progress and
     * update count get fixed values.
     */
    private Book2 createBookRecord(BookInfo bookInfo) {
        Book2 book = DaoManager.getBookDao().findById(bookInfo.getBookId());
        if (book == null)
            book = new Book2();
        book.setBookId(bookInfo.getBookId());
        book.setAuthor(bookInfo.getAuthor());
        book.setBookName(bookInfo.getBookName());
        // Called only with this.book, so the checked path and the stored path come from the same
        // object.
        String coverurl = this.book.getIconPath();
        if (coverurl != null && !"".equals(coverurl)) {
            File file = new File(coverurl);
            if (file.exists()) {
                book.setIconPath(bookInfo.getIconPath());
            } else {
                book.setIconPath("");
            }
        } else {
            book.setIconPath("");
        }
        book.setDescription(bookInfo.getDescription());
        book.setEncoding("UTF-8");
        book.setFileType("txt");
        book.setReadProgress(0);

        String totalChapters = bookInfo.getTotalChapters();
        if (totalChapters != null && !"".equals(totalChapters)) {
            // A non-numeric count throws NumberFormatException, which reaches UnzipThread's catch
            // and becomes a failure.
            book.setTotalChapters(Integer.parseInt(totalChapters));
        } else {
            book.setTotalChapters(0);
        }
        int bookStatus = bookInfo.getBookStatus();
        log.debug("download---bookstatus=" + bookStatus + "--bookid=" + bookInfo.getBookId());
        // Any status other than 1 is stored as 0.
        if (bookInfo.getBookStatus() == 1) {
            book.setBookStatus(1);
        } else {
            book.setBookStatus(0);
        }
        book.setUpdateTime(bookInfo.getUpdateTime());

        book.setUpdateCount(0);

        return book;
    }

    /**
     * Builds the request body for this book id and sends it as REQUEST_GET_PACKAGE_URL; the reply
     * arrives in onNetResponse or onNetResponseErr.
     */
    private void requestDownloadUrl() {
        step = DownloadStep.GetUrl;

        String zipUrlStr = ServiceLocator.getRequestBuilder().buildPackageUrlRequest(bookId);
        log.debug("DownloadWorker sendGetChapterListRequest str = " + zipUrlStr);
        requestId = NetRequestManagerHolder.getManager().sendRequest("http://api.client.bookstore.example/book/getstaticpackageurl", REQUEST_GET_PACKAGE_URL, zipUrlStr, this);
    }

    /**
     * Called from UnzipThread with the unzip directory, which must hold chapterinfo.txt at its
     * top; returns whether the book record was inserted or updated.
     */
    final boolean storeChapters(String path) throws JSONException {
        parseChapterList(path + "/chapterinfo.txt", book.getBookId(), "txt");
        return storeBookInfo();
    }

    /**
     * Downloads the cover only when a path is set and no file exists there yet.
     */
    private void downloadIcon() {
        String iconPath = book.getIconPath();
        log.debug("downloadwork-->createBookWithBookInfo--iconPath=" + iconPath);
        if (iconPath != null && !"".equals(iconPath)) {
            File file = new File(iconPath);
            if (!file.exists()) {
                log.debug("downloadwork-->createBookWithBookInfo-not exit--download-iconPath=" + iconPath);
                String iconUrl = book.getIconUrl();
                iconDownloading = true;
                NetRequestManagerHolder.getManager().download(iconUrl, iconPath, this);
            }
        } else {
            log.debug("downloadwork-->createBookWithBookInfo-not exit--download-iconPath=" + iconPath);
        }
    }

    /**
     * Fails through handler when the built path leaves tempDownloadDir: a bookId of "../a"
     * canonicalizes to bookDir + "a.zip", outside the download folder.
     */
    private void downloadZip() {
        String zipPath = tempDownloadDir + bookId + ".zip";
        if (!isInsideDir(tempDownloadDir, zipPath)) {
            handler.sendEmptyMessage(TASK_DOWNLOAD_FAIL);
            return;
        }
        requestId = NetRequestManagerHolder.getManager().download(downloadUrl, zipPath, this);
    }

    /**
     * Compares canonical paths, which resolve ".." and links. Appending the separator keeps a
     * sibling such as download2 from matching download, and the base itself counts as outside; an
     * IOException also counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the unzip and database work off the calling thread at lowest priority.
     */
    private void startStoreThread() {
        Thread thread = new UnzipThread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Returns the DAO's insert or update result and sets isUpdateBook for the toast text.
     */
    private boolean storeBookInfo() {
        Book2 book2 = DaoManager.getBookDao().findById(book.getBookId());
        Book2 book3 = createBookRecord(book);
        boolean isResult;
        if (book2 == null) {
            isResult = DaoManager.getBookDao().insert(book3);
            isUpdateBook = false;
        } else {
            isResult = DaoManager.getBookDao().updateBook(book3);
            log.debug("storeBookInfo oldBook != null type=" + book2.getBookType());
            //下载的时候解析数据库的时候，数据库中不存在该记录，新增；存在此记录就更新。
            //if书籍书目为0  按照更新来提示
            if (book2.getBookType() == 0) {
                isUpdateBook = true;
            } else {
                isUpdateBook = false;
            }
        }

        return isResult;
    }

    /**
     * Runs on the handler thread. completeTask removes this task from the queue before the listener
     * gets DownLoadComplete.
     */
    final void onDownloadSuccess() {
        Intent intent = new Intent("com.bridetra.coolreader.download_success");
        intent.putExtra("bookid", bookId);
        context.sendBroadcast(intent);
        DownloadManager2.completeTask(bookId);
        if (listener != null)
            listener.onDownloadEvent(DownloadEvent.DownLoadComplete, bookId);

        try {
            if (notificationEnabled && notification != null && notificationManager != null && bookId != null) {
                // Shows 100% and then cancels the notification under the same id start used,
                // Math.abs of the bookId hash.
                notification.contentView.setTextViewText(R.id.tv_download_precent, 100 + "%");
                notification.contentView.setProgressBar(R.id.pb_progress_bar, 100, 100, false);
                notificationManager.notify(Math.abs(bookId.hashCode()), notification);
                notificationManager.cancel(Math.abs(bookId.hashCode()));
            }
            // Inside the try, so an exception while updating the notification skips this
            // broadcast.
            context.sendBroadcast(new Intent("action_bookstandupdate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bookName = "";
        try {
            if (isUpdateBook) {
                bookName = String.format(context.getResources().getString(R.string.string_download_success_update), book.getBookName());
            } else {
                bookName = String.format(context.getResources().getString(R.string.string_download_success), book.getBookName());
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // If the resource lookup failed, the toast shows an empty string.
        ToastUtil.showToast(context, bookName, Toast.LENGTH_LONG);
        //已下载成功，也调用一次
        DownloadManager2.getInstance().startFirst();
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * id is a string resource formatted with the book name. The broadcast, notification cancel and
     * queue handling run only when notificationManager is set, which happens only in
     * showDownloadNotification; a failed space check in start has none, so only the listener hears
     * of it.
     */
    public void onDownloadFailed(int id) {
        if (notificationManager != null && bookId != null) {
            Intent intent = new Intent("com.bridetra.coolreader.download_fail");
            intent.putExtra("bookid", bookId);
            context.sendBroadcast(intent);
            String errorInfo = String.format(context.getString(id), book.getBookName());
            notificationManager.cancel(Math.abs(bookId.hashCode()));
            // The order error, which comes from errCode 1004, clears the whole queue; any other
            // error drops the head task through failTask, which also notifies the manager's
            // listener.
            if (id == R.string.string_error_order) {
                DownloadManager2.cancelAll();
                ToastUtil.showToastById(context, R.string.string_no_more_download, Toast.LENGTH_LONG);
            } else {
                DownloadManager2.failTask(bookId);
                ToastUtil.showToast(context, errorInfo, Toast.LENGTH_LONG);
            }
        }
        // Called whichever branch above ran.
        if (listener != null) {
            listener.onDownloadEvent(DownloadEvent.DownLoadErr, bookId);
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setBook(BookInfo book) {
        this.book = book;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setSilent(boolean b) {
        silent = b;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Fails with sd_card_not_enough when space is short. Otherwise the URL request and icon
     * download go out before the notification exists, and notificationId is Math.abs of the bookId
     * hash, the id later updates use.
     */
    public void start() {
        if (CommonUtils.hasEnoughSpace(storageRoot, bufferSize)) {
            phase = 1;
            step = DownloadStep.GetChapterList;
            requestDownloadUrl();
            downloadIcon();
            notificationId = Math.abs(bookId.hashCode());
            showDownloadNotification(notificationId, book.getBookName());
        } else {
            onDownloadFailed(R.string.sd_card_not_enough);
        }
    }

    /**
     * NotificationManager.cancelAll removes every notification this app has posted. If start never
     * ran, notificationManager is null and the exception is caught before notificationEnabled is
     * cleared or the request is cancelled.
     */
    public void cancel(String id) {
        try {
            this.notificationManager.cancelAll();
            notificationEnabled = false;
            NetRequestManagerHolder.getManager().cancel(requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownLoadProgressCurSize(long current, long total, int reqCode) {
        // Example: current 512 of total 2048 gives 25. With total 0 the float division yields NaN
        // or infinity, which cast to 0 or Integer.MAX_VALUE.
        int progress = (int) (current / (float) total * 100);
        log.debug("loadZipPackage->onDownLoadProgressCurSize-->progress-->=" + progress);
        // Updates only on multiples of 5 that differ from the last shown value, which limits
        // notify calls.
        if (progress % 5 == 0) {
            if (progress != lastProgress && notificationEnabled && notification != null && notificationManager != null && bookId != null) {
                lastProgress = progress;
                notification.contentView.setTextViewText(R.id.tv_download_precent, progress + "%");
                notification.contentView.setProgressBar(R.id.pb_progress_bar, 100, progress, false);
                notificationManager.notify(Math.abs(bookId.hashCode()), notification);
            }
        }
        // Clearing the global enabledFlag shows the non-wifi tip at most once until something sets
        // the flag again.
        if (ReaderConstants.enabledFlag) {
            boolean netFlag = NetworkUtil.isWifiConnected(context);
            if (!netFlag) {
                ToastUtil.showToastById(context, R.string.net_is_not_wify_tips, Toast.LENGTH_SHORT);
                ReaderConstants.enabledFlag = false;
            }
        }
    }

    @Override
    public void onDownLoadStatus(DownloadStatus status, int reqCode) {
        log.debug("loadZipPackage-->onDownLoadStatus--status=" + status);
        // The icon and zip downloads share this callback: a completion while iconDownloading is
        // set only clears the flag, and any other completion starts the store step.
        if (status == DownloadStatus.EDlsDownLoadComplete) {
            if (iconDownloading) {
                iconDownloading = false;
            } else {
                step = DownloadStep.StoreDB;
                this.startStoreThread();
            }
        } else if (status == DownloadStatus.EDlsDownLoadErr) {
            handler.sendEmptyMessage(TASK_DOWNLOAD_FAIL);
        }
    }

    @Override
    public void onNetResponse(int requestType, NetResponse response, int reqCode) {
        log.debug("DownloadWorker onNetResponse responseData = " + response);
        // Only the package URL request is handled; the response is cast to BookStateResult to read
        // the zip URL.
        if (requestType == REQUEST_GET_PACKAGE_URL) {
            step = DownloadStep.Download;
            downloadUrl = ((BookStateResult) response).getPackageUrl();
            downloadZip();
        }
    }

    @Override
    public void onNetResponseErr(int requestType, int reqCode, int errCode, String errDesc) {
        // 1004 maps to the order error, which cancels the whole queue in onDownloadFailed; every
        // other code is a plain download failure.
        if (errCode == 1004) {
            onDownloadFailed(R.string.string_error_order);
        } else {
            onDownloadFailed(R.string.book_download_fail);
        }
    }
}
