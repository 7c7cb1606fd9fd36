/*
 * Imports the bundled books into storage and the database, registers local text files as
 * single-chapter books, converts between the Book2, BookInfo, Chapter and ChapterInfo models, and
 * decides whether a book may go on the shelf or into the download queue. For bundled books,
 * scanBooks copies each asset zip to bookstorePath, unzipAll extracts every zip into a folder
 * named after it and deletes the archive, and importChapters reads bookinfo.txt and
 * chapterinfo.txt from each folder into Book2 and Chapter rows. getInstance sets the static
 * appContext and recomputes bookstorePath and localBookPath, and the instance methods and several
 * static ones read these fields, so it must run first. openLocalBook and initOneBook publish the
 * chosen book and chapter through ReaderApplication. Network errors pass through onNetResponseErr
 * to onResult, which shows a toast for three result codes.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.dialog.FileUtil;
import com.bridetra.coolreader.dialog.ZipUtil;
import com.bridetra.coolreader.download.DownloadListener;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.ui.BookStandActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both a shared instance, obtained through getInstance, and a holder of static helpers.
 * Of the callbacks it implements, only onNetResponseErr and onResult do real work: onUpdate just
 * logs, and the other callbacks have empty bodies.
 */
public class BookUtils implements NetCallback, PaymentListener {

    static {
        bookAddedFlag = false;
    }

    /**
     * Created lazily by getInstance. It is public, so callers can also read it directly.
     */
    public static BookUtils instance;
    /**
     * Rewritten on every getInstance call to the save path plus "/coolreader/book/". The value
     * ends with a slash, so file and folder names are appended to it directly.
     */
    public static String bookstorePath;
    /**
     * Set the first time getInstance runs and overwritten by downloadListItem. Asset access,
     * toasts and resource lookups in this class all go through it.
     */
    public static Context appContext;
    Logger log;
    /**
     * Set to the same value as bookstorePath on every getInstance call.
     */
    public static String localBookPath;
    /**
     * Set to true by addBook after a book goes through addToShelf. Apart from the static block,
     * nothing in this class resets it.
     */
    public static boolean bookAddedFlag;
    private static long lastUpdateTime = 0;

    public BookUtils() {
        this.log = Logger.getLogger(BookUtils.class.getName());
    }

    /**
     * Copies each bundled zip from the asset folder "book/" into bookstorePath and returns the
     * bare file names, which unzipAll and importChapters use to rebuild paths. copyAssetFile
     * catches its own I/O errors, so a failed copy still leaves its name in the array. Only an
     * exception thrown here returns an array whose later entries are still null.
     */
    private String[] copyAssetBooks() {
        String[] filekeys = null;
        try {
            // Each name also becomes the folder it is extracted to and, once the ".zip" is
            // removed, the book id given to its chapters.
            String[] fileNames = new String[]{"201112290500890.zip",
                    "201201200501446.zip",
                    "2013011403235868.zip", "2013010914187453.zip",
                    "201304024211295.zip", "2013051214202995.zip",
                    "2012101803230046.zip", "2012102604391013.zip"};
            filekeys = new String[fileNames.length];
            for (int i = 0; i < fileNames.length; ++i) {
                String fileName = fileNames[i];
                // Runs on every pass, but makeDir only creates the directory when it is missing,
                // so later passes do nothing.
                makeDir(bookstorePath);
                filekeys[i] = fileName;
                String filePath = bookstorePath + fileName;
                copyAssetFile(filePath, "book/" + fileName);
            }
            return filekeys;
        } catch (Exception e) {
            e.printStackTrace();
            return filekeys;
        }

    }

    /**
     * Extracts each archive into a sibling folder named after the path without its extension. For
     * example, bookstorePath + "201112290500890.zip" is extracted into bookstorePath +
     * "201112290500890".
     */
    private void unzipAll(String[] zipFiles) {
        for (int i = 0; i < zipFiles.length; ++i) {
            String zipPath = bookstorePath + zipFiles[i];
            // Cuts at the last dot of the full path. A name with no dot makes lastIndexOf return
            // -1, and substring then throws.
            String zipDir = zipPath.substring(0, zipPath.lastIndexOf("."));
            File fileObj = new File(zipPath);

            unzipBook(fileObj, zipDir);
        }
    }

    /**
     * Strips the extension from the bare name, not from the full path, because scanBookDir adds
     * bookstorePath itself. The stripped name is also used as the book id of the chapters.
     */
    private void importChapters(String[] zipFiles) {
        for (int i = 0; i < zipFiles.length; ++i) {
            String zipPath = zipFiles[i];
            zipPath = zipPath.substring(0, zipPath.lastIndexOf("."));
            scanBookDir(zipPath);
        }
    }

    /**
     * Sets the file and the path only when the path exists on disk. Otherwise it returns false and
     * leaves the book unchanged, and initOneBook uses that false to fail the open.
     */
    public boolean attachLocalFile(String filePath, Book2 book) {
        File file = new File(filePath);
        if (file.exists()) {
            book.setFile(file);
            book.filePath = filePath;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the stored bookmark, or a new one that is not saved, with open position "0",
     * timestamp 1 and flag 0. Returns null for a null book. Building the default reads the book's
     * first chapter, so it needs that chapter to exist. initOneBook checks this before it calls
     * here.
     */
    public Bookmark getBookmark(Book2 book) {
        Bookmark autoBookMark = null;
        if (book != null) {
            autoBookMark = DaoManager.getBookmarkDao().findBookmark(
                    book.getBookId());
            if (autoBookMark == null) {
                Chapter currentChapter = DaoManager.getChapterDao()
                        .getFirstChapter(book.getBookId());
                autoBookMark = new Bookmark();
                autoBookMark.setBookKey(book.getBookId());

                // The bookKey comes from the book and the bookId comes from its first chapter.
                // Both hold the same id as long as the chapter row belongs to this book.
                autoBookMark.setBookId(currentChapter.getBookId());
                autoBookMark.setTimestamp(1L);
                autoBookMark.setFlag(0);
                autoBookMark.setOpenPosition("0");
            }
        }
        return autoBookMark;
    }

    /**
     * Finds the bookmark, then the chapter that matches the bookmark's book id and chapter order.
     * Returns null if either lookup comes back empty.
     */
    public Chapter getRecentReadChapter(String bookId) {
        Chapter recentChapter = null;
        Bookmark autoBookMark = DaoManager.getBookmarkDao().findBookmark(bookId);
        log.info("recentReadChapter autoBookMark =" + autoBookMark);
        if (!CommonUtils.isEmptyObject(autoBookMark)) {
            Chapter currentChapter = DaoManager.getChapterDao().findChapter(
                    autoBookMark.getBookId(), autoBookMark.getChapterOrder());
            log.info("recentReadChapter currentChapter =" + currentChapter
                    + ";bookid=" + autoBookMark.getBookId()
                    + ";getChapterOrder()=" + autoBookMark.getChapterOrder());
            if (!CommonUtils.isEmptyObject(currentChapter)) {
                recentChapter = currentChapter;
            }
        }
        return recentChapter;
    }

    /**
     * The paths are recomputed on every call, not only the first, so a change in the save location
     * reported by CommonUtils takes effect at the next call. Both fields get the same directory.
     */
    public static BookUtils getInstance() {
        if (instance == null) {
            instance = new BookUtils();
            appContext = ReaderApplication.getInstance()
                    .getApplicationContext();
        }
        bookstorePath = CommonUtils.getSavePath(appContext, 0) + "/coolreader/book/";
        localBookPath = CommonUtils.getSavePath(appContext, 0) + "/coolreader/book/";
        return instance;
    }

    /**
     * Logs the error and passes the tag, code and message to onResult. The request type is not
     * used.
     */
    @Override
    public void onNetResponseErr(int requestTag, int requestType,
                                 int requestErrCode, String errorMsg) {
        log.info("userimpl-->onRequestError--errorCode=" + requestErrCode
                + "--errorMsg=" + errorMsg + "--requestTag=" + requestTag);
        onResult(requestTag, requestErrCode, errorMsg);
    }

    @Override
    public void onUpdate(int requestTag, Object obj) {
        log.info("bookutils-->onRequestSuccess--requestType" + requestTag);

    }

    @Override
    public void onDownLoadStatus(DownloadStatus moduleStatus, int requestTag) {

    }

    @Override
    public void onDownLoadProgressCurSize(long curSize, long totalSize,
                                          int requestTag) {

    }

    /**
     * 解压书籍
     */
    private void unzipBook(File zipFile, String unzipDir) {
        // Extracts with ZipUtil and deletes the archive only if the extraction did not throw. A
        // missing archive is skipped without any message. When an error is printed, the zip stays
        // on disk.
        log.info("loadZipPackage-->start--upZipBookFile xxx");
        try {
            if (zipFile.exists()) {
                ZipUtil.unzip(zipFile, unzipDir);
                // Because the archive is removed here, a later scanBooks run copies it again from
                // the assets before extracting.
                zipFile.delete();
                log.info("loadZipPackage-->over--upZipBookFile xxx");
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a JSON array from the file and turns each element into a Chapter, then saves them all
     * in one call. If the whole text fails to parse, nothing is saved. An element that is not a
     * JSON object is skipped. parseChapter catches its own field errors, so chapters with missing
     * fields are still added.
     */
    private void loadChapterList(String chapterinfo, String bookId,
                                 String format) {
        String result = FileUtil.readText(chapterinfo);
        JSONArray ary = null;
        try {
            ary = new JSONArray(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        List<Chapter> cas = new ArrayList<Chapter>();
        for (int n2 = 0; n2 < ary.length(); ++n2) {
            try {
                Chapter ch = parseChapter(bookId, ary.getJSONObject(n2), format);
                cas.add(ch);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DaoManager.getChapterDao().saveChapters(cas);

    }

    /**
     * A static pass-through to the chapter DAO, for callers that have no instance.
     */
    public static void saveChapters(ArrayList<Chapter> cas) {

        DaoManager.getChapterDao().saveChapters(cas);

    }

    /**
     * 扫描书籍目录
     */
    private void scanBookDir(String file) {
        // File.list returns null when the path is not a directory or cannot be read, and that case
        // is treated like an empty folder. Only two file names are acted on, and the folder name
        // serves as the book id of its chapters. The listing order is not defined, so the chapter
        // rows may be written before the book row.
        File dir = new File(bookstorePath + file);
        String[] files = dir.list();
        if (files == null || files.length == 0) {
            return;
        }
        for (int n2 = 0; n2 < files.length; n2++) {
            String filename = files[n2];
            if (filename.equals("bookinfo.txt")) {
                loadBookInfo(bookstorePath + file + '/' + filename);
            } else if (filename.equals("chapterinfo.txt")) {
                loadChapterList(bookstorePath + file + '/' + filename, file,
                        "txt");
            }
        }
    }

    /**
     * parseBook catches errors on single fields, so a partly filled Book2 can still be inserted.
     * Only text that is not a JSON object at all skips the insert.
     */
    private void loadBookInfo(String bookinfo) {
        String result = FileUtil.readText(bookinfo);
        try {
            Book2 book = parseBook(new JSONObject(result));
            DaoManager.getBookDao().insert(book);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the stored row when there is one, so fields this method does not set keep their
     * database values. Only an unknown id gets a new Book2.
     */
    public static Book2 convertToBook(BookInfo b) {
        Book2 book = DaoManager.getBookDao().findById(b.getBookId());
        if (book == null) {
            book = new Book2();
            book.setAuthor(b.getAuthorName());
        }
        book.setBookId(b.getBookId());
        book.setAuthor(b.getAuthor());
        book.setName(b.getTitle());
        book.setCoverPath(b.getCover());
        book.setSummary(b.getSummary());
        book.setEncoding("UTF-8");
        book.setFormat("txt");
        //保存书籍最新偏移章节序号
        book.setTag(b.getLastReadChapter());
        //保存书籍第一章的序号
        String firstChapterId = b.getPrice();
        // The first chapter number is carried in the price field. A null or empty value gives 0,
        // "12" gives 12, and text that is not a number throws NumberFormatException to the caller.
        if (firstChapterId == null || "".equals(firstChapterId)) {
            book.setFirstChapter(0);
        } else {
            book.setFirstChapter(Integer.parseInt(firstChapterId));
        }

        // Shelf state 1 becomes status 1 and 0 becomes 0. Any other value, for example -1 or 3,
        // becomes 2.
        if (b.getShelfState() == 1) {
            book.setStatus(1);
        } else if (b.getShelfState() == 0) {
            book.setStatus(0);
        } else {
            book.setStatus(2);
        }
        return book;

    }

    /**
     * 解析书籍
     */
    private Book2 parseBook(JSONObject jb) {
        // The cover path follows the unzip layout: bookstorePath/<bookid>/<bookid>.jpg. Fields are
        // filled in order, so a missing key stops at that point. The fields after it, including
        // encoding, format, shelf flag and download state, are then left at their defaults, and
        // the partly filled book is returned.
        Book2 b = new Book2();
        try {
            b.setBookId(jb.getString("bookid"));
            b.setAuthor(jb.getString("bookauthor"));
            b.setName(jb.getString("bookname"));
            b.setCoverPath(bookstorePath + jb.getString("bookid") + '/'
                    + jb.getString("bookid") + ".jpg");
            b.setSummary(jb.getString("summary"));
            b.setEncoding("UTF-8");
            b.setFormat("txt");
            b.setStatus(jb.getInt("bookstatus"));
            b.setSize(jb.getInt("size"));
            b.setFirstChapter(jb.getInt("firstchapter"));
            b.setShelfFlag(0);
            b.setDownloadState(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 解析章节
     */
    private Chapter parseChapter(String bookId, JSONObject jc,
                                 String COMPRESS_BOOK_FORMAT2) {
        // The key is the path of the chapter file inside the book folder. For example, with cid 12
        // and format "txt" it is bookstorePath + bookId + "/12.txt". The cid is read once as a
        // string for the key and once as an int for the chapter id, so a cid that is not a number
        // throws after the name has been set.
        Chapter ch = new Chapter();
        ch.setBookId(bookId);
        try {
            String id = jc.getString("cid");
            ch.setName(jc.getString("cname"));
            ch.setChapterId(jc.getInt("cid") + "");
            ch.setKey(bookstorePath + bookId + '/' + id + '.'
                    + COMPRESS_BOOK_FORMAT2);
            ch.setFree(jc.getInt("isfree"));
            ch.setVersion("0");
            ch.setSize(jc.getInt("size"));
            ch.setPriority(20);
            ch.setType(0);
            ch.setPreOrder(jc.getInt("preorder"));
            ch.setNextOrder(jc.getInt("nextorder"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ch;
    }

    /**
     * The three stages must run in this order: the zips must exist before they are extracted, and
     * the folders must exist before they are scanned. The completion message is sent even if some
     * steps only logged errors.
     */
    public void scanBooks(Handler handler) {
        log.info("start--preStoreBooks--BOOKSTORE_PATH=" + bookstorePath);
        // 将压缩包拷贝到SD卡中
        String[] zipFiles = copyAssetBooks();

        // 解压书籍
        unzipAll(zipFiles);
        // 扫描书籍目录
        importChapters(zipFiles);

        // Sent as an empty message with code 100003 and no payload.
        handler.sendEmptyMessage(100003);

    }

    /**
     * The first parameter is the destination path and the second is the asset name. The
     * destination is created if missing and overwritten. On an error the cause is logged and
     * whatever was written stays on disk.
     */
    public void copyAssetFile(String filePath, String fileName) {
        log.debug("inputFile--start=" + filePath);
        InputStream istr = null;
        OutputStream ostr = null;
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            istr = appContext.getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            int count = 0;
            ostr = new FileOutputStream(file);
            bi = new BufferedInputStream(istr);
            bo = new BufferedOutputStream(ostr);
            // Copies 1024-byte chunks until read returns -1.
            while ((count = bi.read(buffer)) != -1) {
                bo.write(buffer, 0, count);
                // Flushing after every chunk means all bytes have already reached the file stream.
                // Closing ostr before bo in the finally block therefore loses nothing.
                bo.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            log.debug("inputFile--FileNotFoundException=" + e);
        } catch (IOException e) {
            e.printStackTrace();
            log.debug("inputFile--IOException=" + e);
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (ostr != null) {
                try {
                    ostr.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers the file as a book on first use, then makes it the current book and chapter of the
     * application.
     */
    public void openLocalBook(boolean isFormBookshelf,String filePath) {
        String path = filePath;
        filePath = filePath.replace("file://", "");
        int pathlastIndex = path.lastIndexOf("/");
        int dotIndex = path.lastIndexOf(".");
        if (pathlastIndex == -1 || dotIndex == -1
                || pathlastIndex >= dotIndex) {
            return;
        }
        // Takes the text between the last slash and the last dot, so "/sdcard/novel.txt" gives
        // "novel".
        String filename = path.substring(path.lastIndexOf("/") + 1,
                path.lastIndexOf("."));
        int fileByte = getFileSize(filePath);
        Chapter theChapter = DaoManager.getChapterDao().findChapterByPath(
                filePath);
        Book2 theBook;
        if (CommonUtils.isEmptyObject(theChapter)) {
            // A new local book gets an id made of "9999" followed by the current millisecond
            // clock. Its only chapter is keyed by the file path, which is how findChapterByPath
            // finds it on the next open.
            String bookId = "9999" + System.currentTimeMillis();
            theBook = new Book2();
            theBook.setBookId(bookId);
            theBook.setName(filename);
            theBook.setEncoding("UTF-8");
            theBook.setFormat("txt");
            // The book size is stored in kilobytes by integer division, while the chapter size
            // (set further down) is in bytes. For example, 5000 bytes gives book size 4 and
            // chapter size 5000.
            theBook.setSize(fileByte / 1024);
            theBook.setShelfFlag(1);
            theBook.setStatus(2);
            DaoManager.getBookDao().insert(theBook);
            theChapter = new Chapter();
            theChapter.setBookId(bookId);
            theChapter.setName(filename);
            theChapter.setChapterId("1");
            theChapter.setKey(filePath);
            theChapter.setFree(0);
            theChapter.setVersion("0");
            theChapter.setSize(fileByte);
            theChapter.setPriority(0);
            theChapter.setType(1);
            theChapter.setPreOrder(-1);
            theChapter.setNextOrder(-1);
            theChapter.setDownloadFlag(0);
            theChapter.setOrder("0");
            DaoManager.getChapterDao().insertChapter(theChapter);
        } else {
            theBook = DaoManager.getBookDao().findById(theChapter.getBookId());
        }
        // Only a bookmark that already exists is reset to position "0". If there is none, no
        // bookmark is created.
        if(isFormBookshelf){//true展示全文,false展示上次打开的记录
            Bookmark autoBookMark = DaoManager.getBookmarkDao().findBookmark(theBook.getBookId());

            if (!CommonUtils.isEmptyObject(autoBookMark)) {
                autoBookMark.setOpenPosition("0");

                DaoManager.getBookmarkDao().update(autoBookMark);
            }
        }


        initOneBook(theBook);

        // Replaces the chapter that initOneBook stored, so the chapter for the opened file becomes
        // current even when a bookmark pointed elsewhere.
        ReaderApplication.getInstance().setStore(theChapter);
        ReaderApplication.getInstance().setCurrentBook(theBook);

        log.info("BookUtils openLocalBook time="+System.currentTimeMillis()+";fileByte="+fileByte);
        log.info("BookUtils openLocalBook path="+path+";filePath="+filePath+";filename="+filename+";openPosition="+theBook.getOpenPosition());

    }


    /**
     * Creates any missing parent directories. The result of mkdirs is only logged, and the File is
     * returned either way.
     */
    public File makeDir(String path) {
        log.debug("makeDir--path=" + path);
        File f = new File(path);
        if (!f.exists()) {
            boolean ok = f.mkdirs();
            log.debug("makeDir--ok=" + ok);
        }
        return f;
    }


    /**
     * Picks the chapter to open and attaches its file to the book. With no bookmark it uses the
     * first chapter. With a bookmark it uses the chapter at the bookmark's order, or the first
     * chapter if that one is not found. It returns false, without touching the stored chapter,
     * when the book has no first chapter or the chosen file is missing.
     */
    public boolean initOneBook(Book2 book) {
        log.info("initOneBook start ");
        Chapter currentChapter = DaoManager.getChapterDao().getFirstChapter(
                book.getBookId());
        Bookmark autoBookMark = DaoManager.getBookmarkDao().findBookmark(
                book.getBookId());
        if (currentChapter != null) {
            if (autoBookMark == null) {
                // 没有阅读过的章节
                boolean attachOk = attachLocalFile(
                        currentChapter.getFilePath(), book);
                if (!attachOk) {
                    return false;
                }
            } else {
                // 存在曾经阅读到的章节
                if (autoBookMark != null) {
                    Chapter lastChapter = DaoManager.getChapterDao().findChapter(
                            autoBookMark.getBookId(),
                            autoBookMark.getChapterOrder());
                    if (CommonUtils.isEmptyObject(lastChapter)) {
                        // 找不到阅读记录对应的章节时使用第一章
                        boolean attachOk = attachLocalFile(
                                currentChapter.getFilePath(), book);
                        if (!attachOk) {
                            return false;
                        }
                    } else if (!attachLocalFile(lastChapter.getFilePath(),
                            book)) {
                        return false;
                    } else {
                        // Switches to the bookmarked chapter only after its file has been
                        // attached, so the stored chapter always matches book.file.
                        currentChapter = lastChapter;
                    }
                } else {
                    currentChapter = null;
                }

            }
            log.info("BookListActivity-->onItemClick--bookId = "
                    + book.getBookId() + ";bookFile=" + book.file);

            // getBookmark reads the first chapter only when no bookmark exists. That chapter is
            // known to be non-null in this branch.
            book.setBookmark(getBookmark(book));

        } else {
            return false;
        }
        ReaderApplication.getInstance().setStore(currentChapter);
        return true;
    }

    /**
     * Registers a local file the same way as openLocalBook but does not open it. Here the chapter
     * id is "0" instead of "1", insert exceptions are printed rather than thrown, and the path
     * shape is not checked. A name with no dot makes substring throw. For a path already known, it
     * returns the book that owns the matching chapter.
     */
    public Book2 saveLocalBookToDB(String filePath) {
        String filename;
        Book2 b;
        log.info("saveLocalBookToDB path="+filePath);
        Chapter theChapter = DaoManager.getChapterDao().findChapterByPath(
                filePath.replace("file://", ""));

        if (CommonUtils.isEmptyObject(theChapter)) {
            String path = filePath;
            filePath = filePath.replace("file://", "");
            log.info("saveLocalBookToDB filePath="+filePath+":path="+path);
            filename = path.substring(path.lastIndexOf("/") + 1,
                    path.lastIndexOf("."));
            int fileByte = getFileSize(filePath);
            String bookId = "9999" + System.currentTimeMillis();
            b = new Book2();
            b.setBookId(bookId);
            b.setName(filename);
            b.setEncoding("UTF-8");
            b.setFormat("txt");
            b.setSize(fileByte / 1024);
            b.setShelfFlag(1);
            b.setStatus(2);
            Chapter theChapterNew = new Chapter();
            theChapterNew.setBookId(bookId);
            theChapterNew.setName(filename);
            theChapterNew.setChapterId("0");
            theChapterNew.setKey(filePath);
            theChapterNew.setFree(0);
            theChapterNew.setVersion("0");
            theChapterNew.setSize(fileByte);
            theChapterNew.setPriority(0);
            theChapterNew.setType(1);
            theChapterNew.setPreOrder(-1);
            theChapterNew.setNextOrder(-1);
            theChapterNew.setDownloadFlag(0);
            theChapterNew.setOrder("0");
            try {
                DaoManager.getBookDao().insert(b);
                DaoManager.getChapterDao().insertChapter(theChapterNew);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            b = DaoManager.getBookDao().findById(theChapter.getBookId());
        }
        return b;
    }

    /**
     * 获取文件大小
     */
    public int getFileSize(String fileurl) {
        File file = new File(fileurl);
        FileInputStream in = null;
        int filesize = 0;
        try {
            in = new FileInputStream(file);
            // For a freshly opened stream on a regular file, available reports the bytes left to
            // read, which is the whole length. If the file is missing, the result stays 0.
            filesize = in.available(); // byte
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filesize;
    }

    /**
     * Returns null when the file does not exist. Otherwise it joins the lines without newlines,
     * which is fine for JSON. A parse error or a missing key leaves a partly filled BookInfo
     * instead of null.
     */
    public BookInfo readBookInfo(String infoUrl) {

        StringBuffer s = new StringBuffer();

        File fileinfo = new File(infoUrl);

        BookInfo bookinfo = new BookInfo();

        if (!fileinfo.exists()) {
            bookinfo = null;
        } else {
            try {
                BufferedReader bReader = new BufferedReader(new FileReader(
                        fileinfo));
                String curLine = null;
                while ((curLine = bReader.readLine()) != null) {
                    s.append(curLine);
                }
                bReader.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jo = new JSONObject(s.toString());

                bookinfo.setBookId(jo.getString("bookid"));
                bookinfo.setName(jo.getString("bookname"));
                bookinfo.setFirstChapterId(jo.getString("firstchapter"));
                bookinfo.setAuthor(jo.getString("bookauthor"));
                bookinfo.setStatus(jo.getInt("bookstatus"));
                bookinfo.setSize(jo.getInt("size"));

                // The cover is set only when external storage is mounted. A path containing "info"
                // points at the book folder under "/.onebook/coolreader/book/", and any other path
                // points at "/.onebook/coolreader/icon/". Both roots differ from bookstorePath.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    if (infoUrl.contains("info")) {
                        bookinfo.setCover(Environment
                                .getExternalStorageDirectory()
                                + "/.onebook/coolreader/book/"
                                + jo.getString("bookid")
                                + "/"
                                + jo.getString("bookid") + ".jpg");
                    } else {
                        bookinfo.setCover(Environment
                                .getExternalStorageDirectory()
                                + "/.onebook/coolreader/icon/"
                                + jo.getString("bookid")
                                + ".jpg");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return bookinfo;
    }

    /**
     * Modes 4 and 5 check the stored book list against a limit of 100. All other modes check
     * getBookCount against 30. Below the limit, the book goes to the shelf. At or above it, mode 0
     * does nothing. Otherwise, with 30 or more download tasks, a "please wait" toast is shown, and
     * if there are fewer tasks, modes other than 4 and 5 get the chapter-limit dialog.
     */
    public static void addBook(Context context, Handler handler, int uploadFlag, Book2 book,
                               int mode) {
        ArrayList<Book2> list2;
        if (mode != 4 && mode != 5) {
            list2 = DaoManager.getBookDao().findBooksByMode(ReaderConstants.dbVersion);
        } else {
            list2 = DaoManager.getBookDao().queryBooks(ReaderConstants.dbVersion);
        }

        int taskCount = DownloadManager2.getInstance().getTaskCount();
        boolean bool;
        if (mode != 4 && mode != 5) {
            // getBookCount returns 0 for a book already on the shelf or downloading, so adding
            // such a book again never reaches the limit. For a new book, 30 distinct known ids are
            // enough to block it.
            bool = (BookUtils.getBookCount(book.getBookId()) >= 30);
        } else {
            bool = (list2.size() >= 100);
        }

        // The dialog is shown only for modes other than 4 and 5, so the value it receives is 1.
        int dialogFlag = mode != 4 ? 1 : uploadFlag;
        if (bool) {
            if (mode != 0) {
                if (taskCount >= 30) {
                    Toast.makeText(context, "所有书籍在下载中，请稍等...", Toast.LENGTH_SHORT)
                            .show();
                } else if (mode != 4 && mode != 5) {
                    DialogManager.getInstance().showChapterLimitDialog(
                            context, handler, null,
                            book, list2, mode, dialogFlag);
                }
            }
        } else {
            BookUtils.addToShelf(context, handler, book, mode);
            if (mode == 1) {
                // Mode 1 also gets message 200, after addToShelf has posted its own messages.
                handler.sendEmptyMessage(200);
            }
            BookUtils.bookAddedFlag = true;
        }
    }

    /**
     * Makes the same decision as addBook but reports it as the text "true" (added) or "false"
     * (blocked), and does not set bookAddedFlag. Every path replaces the initial empty string.
     */
    public static String addBookForResult(Context context, Handler handler, int uploadFlag, Book2 book, int mode) {
        String result = "";
        ArrayList<Book2> list2;
        if (mode != 4 && mode != 5) {
            list2 = DaoManager.getBookDao().findBooksByMode(ReaderConstants.dbVersion);
        } else {
            list2 = DaoManager.getBookDao().queryBooks(ReaderConstants.dbVersion);
        }

        int taskCount = DownloadManager2.getInstance().getTaskCount();
        boolean bool;
        if (mode != 4 && mode != 5) {
            bool = (BookUtils.getBookCount(book.getBookId()) >= 30);
        } else {
            bool = (list2.size() >= 100);
        }
        int dialogFlag = mode != 4 ? 1 : uploadFlag;
        if (bool) {
            result = "false";
            if (mode != 0) {
                if (taskCount >= 30) {
                    Toast.makeText(context, "所有书籍在下载中，请稍等...", Toast.LENGTH_SHORT).show();
                } else if (mode != 4 && mode != 5) {
                    DialogManager.getInstance().showChapterLimitDialog(context, handler, null, book, list2, mode, dialogFlag);
                }
            }
        } else {
            BookUtils.addToShelf(context, handler, book, mode);
            if (mode == 1) {
                handler.sendEmptyMessage(200);
            }
            result = "true";
        }
        return result;
    }

    /**
     * The last parameter carries the mode from addBook. The download state is 0 when the last
     * chapter has a non-zero download flag, and 1 when there is no last chapter or its flag is 0.
     * A new book is inserted with shelf flag 0. A stored book is re-shelved only if its ready flag
     * is non-zero.
     */
    public static void addToShelf(Context context, Handler handler,
                                  Book2 book, int downloadFlag) {


        Chapter chapter = DaoManager.getChapterDao().getLastChapter(
                book.getBookId());
        if (chapter != null && chapter.getDownloadFlag() != 0) {
            book.setDownloadState(0);
        } else {
            book.setDownloadState(1);
        }
        Book2 bInDB = DaoManager.getBookDao().findById(book.getBookId());

        if (CommonUtils.isEmptyObject(bInDB)) {
            book.setShelfFlag(0);
            boolean insert = DaoManager.getBookDao().insert(book);
            // A non-zero mode shows a toast, while mode 0 reports through handler messages 300 and
            // 301 instead. Modes 5 and 4 also get their own message codes, but only when the
            // insert succeeds.
            if (downloadFlag != 0) {
                if (downloadFlag == 5 && insert) {
                    handler.sendEmptyMessage(99991001);
                }
                if (downloadFlag == 4 && insert) {
                    handler.sendEmptyMessage(99991000);
                }
                if (insert) {
                    // Only a newly inserted book increments activeCount and sends message 7654321.
                    // The update branch below does neither.
                    BookStandActivity.activeCount++;
                    handler.sendEmptyMessage(7654321);

                    // The broadcast carries the book id in the "bookid" extra.
                    Intent intent = new Intent(
                            "com.bridetra.coolreader.add_bookshelf_success");
                    intent.putExtra("bookid", book.getBookId());
                    context.sendBroadcast(intent);

                    ToastUtil.showToastById(context,
                            R.string.add_shelf_success,
                            Toast.LENGTH_SHORT);

                } else {
                    ToastUtil.showToastById(context,
                            R.string.add_shelf_exists,
                            Toast.LENGTH_SHORT);
                }
            } else {
                if (insert) {
                    BookStandActivity.activeCount++;
                    handler.sendEmptyMessage(7654321);

                    Intent intent = new Intent(
                            "com.bridetra.coolreader.add_bookshelf_success");
                    intent.putExtra("bookid", book.getBookId());
                    context.sendBroadcast(intent);

                    handler.sendEmptyMessage(300);
                } else {
                    handler.sendEmptyMessage(301);

                }
            }
        } else {
            // A stored book whose ready flag is 0 falls through here with no update, message or
            // toast.
            if (bInDB.getReadyFlag() != 0) {
                bInDB.setShelfFlag(0);
                bInDB.setDownloadState(book.getDownloadState());
                boolean insert = DaoManager.getBookDao().updateBook(bInDB);
                if (downloadFlag != 0) {
                    if (downloadFlag == 5 && insert) {
                        handler.sendEmptyMessage(99991001);
                    }
                    if (downloadFlag == 4 && insert) {
                        handler.sendEmptyMessage(99991000);
                    }
                    if (insert) {

                        Intent intent = new Intent(
                                "com.bridetra.coolreader.add_bookshelf_success");
                        intent.putExtra("bookid", book.getBookId());
                        context.sendBroadcast(intent);

                        ToastUtil.showToastById(context,
                                R.string.add_shelf_success,
                                Toast.LENGTH_SHORT);
                    } else {

                        ToastUtil.showToastById(context,
                                R.string.add_shelf_exists,
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    if (insert) {

                        Intent intent = new Intent(
                                "com.bridetra.coolreader.add_bookshelf_success");
                        intent.putExtra("bookid", book.getBookId());
                        context.sendBroadcast(intent);

                        handler.sendEmptyMessage(300);
                    } else {

                        handler.sendEmptyMessage(301);
                    }
                }
            }
        }
    }


    /**
     * Returns true only when the storage status is neither low, unavailable nor unknown. The low
     * and unavailable cases show a toast through appContext, and the unknown case returns false
     * without any message. The status is queried again for each comparison.
     */
    public static boolean canDownloadMore() {
        boolean downloadable = false;
        if (CommonUtils.STORAGE_LOW_SPACE == (CommonUtils.getStorageStatus())) {
            Toast.makeText(appContext, R.string.storage_low,
                    Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.STORAGE_UNAVAILABLE == (CommonUtils
                .getStorageStatus())) {
            Toast.makeText(appContext, R.string.storage_unavailable,
                    Toast.LENGTH_SHORT).show();
        } else if (CommonUtils.STORAGE_UNKNOWN != CommonUtils
                .getStorageStatus()) {
            downloadable = true;
        }
        return downloadable;
    }



    /**
     * True only when minVersion is not empty, a last chapter exists, and that chapter's bookId
     * read as a long is at least minVersion read as a long. For example, version "5" and bookId
     * "7" give true. Either value not being a number throws NumberFormatException.
     */
    public static boolean isUpdateAvailable(BookInfo book) {
        String version = book.getMinVersion();
        Chapter ch = DaoManager.getChapterDao().getLastChapter(book.getBookId());
        return (!CommonUtils.isEmptyString(version)
                && !CommonUtils.isEmptyObject(ch) && Long.valueOf(
                ch.getBookId()).longValue() >= Long.valueOf(version)
                .longValue());
    }


    /**
     * Checks only that a row exists, not its download progress.
     */
    public static boolean isChapterCached(String bookId, String chapterId) {
        Chapter chapter = DaoManager.getChapterDao()
                .findChapter(bookId, chapterId);
        return (chapter != null);
    }

    /**
     * A null or empty book gives an empty BookInfo, never null. Type 1 maps to status 1, type 0 to
     * status 0, and any other type to 2. The price is turned into text and stored as the first
     * chapter id, the reverse of convertToBook.
     */
    public static BookInfo toBookSummary(Book2 book) {
        BookInfo bookSummary = new BookInfo();
        if (!CommonUtils.isEmptyObject(book)) {

            bookSummary.setBookId(book.getBookId());
            bookSummary.setAuthor(book.getAuthor());
            bookSummary.setName(book.getName());
            bookSummary.setCover(book.getIconPath());
            bookSummary.setCategory(book.getCategory());
            bookSummary.setAuthorName(bookSummary.getAuthorName());
            bookSummary.setLastRead(book.getLastRead());
            if (book.getType() == 1) {
                bookSummary.setStatus(1);
            } else {
                if (book.getType() == 0) {
                    bookSummary.setStatus(0);
                } else {
                    bookSummary.setStatus(2);
                }
            }
            bookSummary.setFirstChapterId(String.valueOf(book.getPrice()));
        }
        return bookSummary;
    }

    /**
     * The state is always 1, and a null chapter throws. The version field ends up holding
     * chapter.getVersion().
     */
    public static ChapterInfo toBookRecord(Chapter chapter) {
        ChapterInfo record = new ChapterInfo();
        record.setBookId(chapter.getBookId());
        record.setChapterId(chapter.getChapterId());
        record.setChapterName(chapter.getChapterName());
        record.setVersion(chapter.getOrder() + "");
        record.setDownloadFlag(chapter.getDownloadFlag());
        record.setLoadedSize(chapter.getLoadedSize());
        record.setTotalSize(chapter.getTotalSize());
        record.setState(1);
        record.setVersion(chapter.getVersion());
        return record;
    }

    /**
     * Returns a ChapterInfo used only as a container for all chapter rows of the book.
     */
    public static ChapterInfo getBookRecord(String bookId) {
        ChapterInfo record = new ChapterInfo();
        List<ChapterInfo> list = new ArrayList<ChapterInfo>();
        record.setChapters(DaoManager.getChapterDao().getChapters(bookId));
        return record;
    }

    /**
     * True only when the row exists and its ready flag is 0. The same ready flag decides the
     * limits in startDownload and downloadBook.
     */
    public static boolean isBookDownloaded(String bookId) {
        Book2 b = DaoManager.getBookDao().findById(bookId);
        if (CommonUtils.isEmptyObject(b)) {
            return false;
        }
        if (b.getReadyFlag() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the book is already on the shelf or queued. Otherwise it returns the number
     * of distinct ids in the download queue and the book table combined. For example, tasks {A, B}
     * and stored {B, C} give 3.
     */
    public static int getBookCount(String bookId) {
        int res = 0;

        boolean inShelf = isBookInShelf(bookId);
        DaoManager.getBookDao().findBooksByMode(ReaderConstants.dbVersion);
        if (!inShelf) {
            DownloadManager2.getInstance().getTaskCount();
            Set<String> ids = new HashSet<String>();
            Set<String> idsDowning = DownloadManager2.getInstance().getTaskIds();
            if (idsDowning != null) {
                ids.addAll(idsDowning);
            }
            ArrayList<String> idsDowned = DaoManager.getBookDao().listAllIds();
            if (idsDowned != null) {
                ids.addAll(idsDowned);
            }
            res = ids.size();
        }
        return res;
    }

    /**
     * Checks the stored ids first and asks the download queue only when the book is not found
     * there.
     */
    private static boolean isBookInShelf(String bookId) {
        boolean res = false;
        ArrayList<String> idsDowned = DaoManager.getBookDao().listAllIds();
        if (idsDowned != null) {
            res = idsDowned.contains(bookId);
        }

        if (!res) {
            res = DownloadManager2.getInstance().containsTask(bookId);
        }
        return res;
    }


    /**
     * Replaces appContext with the caller's context, so later toasts in this class use it. An
     * index at or past the end of the list, or an empty list, does nothing. Otherwise the item is
     * added in mode 2 with upload flag 1.
     */
    public static void downloadListItem(Context context, Handler handler,
                                        ArrayList<BookInfo> fetchBookStoreInfoResult, int position,
                                        int index) {
        BookUtils.appContext = context;
        if (!(CommonUtils.isEmptyObject(fetchBookStoreInfoResult))
                && fetchBookStoreInfoResult.size() > index) {
            BookInfo bookInfo = fetchBookStoreInfoResult.get(index);
            Book2 b = BookUtils.convertToBook(bookInfo);
            BookUtils.addBook(BookUtils.appContext, handler, 1, b,
                    2);
        }
    }



    /**
     * If isUpdateAvailable is true, only message 101 is sent and nothing is queued. Otherwise a
     * missing cover gets a local path. A book that is not stored, or whose ready flag is non-zero,
     * is checked against 30 shelf books. At the limit it gets message 104 with the list, and below
     * it, or when the book is already fully downloaded, it is queued.
     */
    public static void startDownload(Handler handler, BookInfo bookInfo, DownloadListener downloadListener) {
        if (BookUtils.isUpdateAvailable(bookInfo)) {
            Message msg = new Message();
            msg.what = 101;
            handler.sendMessage(msg);
        } else {
            if (CommonUtils.isEmptyString(bookInfo.getCover())) {
                CommonUtils.setBookIconLocalPath(appContext, bookInfo);
            }
            Book2 book        = DaoManager.getBookDao().findById(bookInfo.getBookId());
            List<Book2> list2 = DaoManager.getBookDao().findBooksByMode(ReaderConstants.dbVersion);

            if (CommonUtils.isEmptyObject(book) || book.getReadyFlag() != 0) {
                if (list2.size() >= 30) {
                    Message msg = new Message();
                    msg.obj = list2;
                    msg.what = 104;
                    handler.sendMessage(msg);
                } else {
                    downloadBook(bookInfo, handler, downloadListener);
                }
            } else {
                downloadBook(bookInfo, handler, downloadListener);
            }
        }
    }

    public static void downloadBook(BookInfo b, Handler handler,
                                    DownloadListener downloadHandler) {

        Book2 book = DaoManager.getBookDao().findById(b.getBookId());
        List<Book2> list2 =  DaoManager.getBookDao().findBooksByMode(ReaderConstants.dbVersion);
        // Checked with a null id, so the count is not tied to the book being queued.
        int mCount = BookUtils.getBookCount(null);
        if (mCount >= 30) {
            // At 30 or more, a book that is not stored or not ready gets message 104 with the
            // shelf list. Only a book that is already downloaded is still queued.
            if ((book != null && book.getReadyFlag() != 0) || book == null) {
                Message msg = new Message();
                msg.obj = list2;
                msg.what = 104;
                handler.sendMessage(msg);
            } else if (book != null && book.getReadyFlag() == 0) {// 判断书是否已下载
                // Mode 1 queues with download type 1 and a false flag, every other mode with type
                // 0 and a true flag. Each queued book is followed by message 98.
                if (book != null && book.getMode() == 1) {
                    // 加入下载队列
                    b.setDownloadType(1);
                    DownloadManager2.addDownload(b, downloadHandler,
                            false);
                    handler.sendEmptyMessage(98);
                } else {
                    // 加入下载队列
                    b.setDownloadType(0);
                    DownloadManager2.addDownload(b, downloadHandler,
                            true);
                    handler.sendEmptyMessage(98);
                }
            }
        } else {
            if (book != null && book.getMode() == 1) {
                // 加入下载队列
                b.setDownloadType(1);
                DownloadManager2.addDownload(b, downloadHandler, false);
                handler.sendEmptyMessage(98);
            } else {
                // 加入下载队列
                b.setDownloadType(0);
                DownloadManager2.addDownload(b, downloadHandler, true);
                handler.sendEmptyMessage(98);
            }
        }
    }

    /**
     * Inserts the book only when it is not already stored, marking the BookInfo as downloaded
     * before converting it. The chapter branch reads the BookInfo's id, so it expects a non-null
     * BookInfo.
     */
    public static void saveBookAndChapter(BookInfo bookInfo, Chapter chapter) {
        if (null != bookInfo) {
            Book2 book = DaoManager.getBookDao().findById(bookInfo.getBookId());
            if (CommonUtils.isEmptyObject(book)) {
                bookInfo.setDownloaded(1);
                book = BookUtils.convertToBook(bookInfo);
                DaoManager.getBookDao().insert(book);
            }
        }
        if (null != chapter) {
            Chapter theChapter = DaoManager.getChapterDao().findChapterByCid(
                    chapter.getLoadedSize(), bookInfo.getBookId());

            // A matching chapter whose total size is -1 gets the book id and a next order read
            // from the incoming chapter's bookId as an int. Text that is not a number throws
            // there.
            if (!CommonUtils.isEmptyObject(theChapter)
                    && theChapter.getTotalSize() == -1) {
                theChapter.setBookId(bookInfo.getBookId());
                theChapter.setNextOrder(Integer.valueOf(chapter.getBookId())
                        .intValue());
                DaoManager.getChapterDao().updateChapter(theChapter);
            }
            BookUtils.saveChapter(chapter);
        }
    }

    public static void saveChapter(Chapter chapter) {
        // Keys starting with "9999" keep their size. For every other key, the size is replaced by
        // the file's byte count. A missing file leaves the size unchanged.
        if (!chapter.getKey().startsWith("9999")) {
            FileInputStream in = null;
            try {
                File file = new File(chapter.getFilePath());
                in = new FileInputStream(file);
                chapter.setSize(in.available());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Chapter theChapter = DaoManager.getChapterDao().findChapter(
                chapter.getKey(), chapter.getBookId());

        // A new chapter is inserted. A stored one is overwritten only when its loaded size equals
        // its total size. A partly loaded stored row is left alone.
        if (CommonUtils.isEmptyObject(theChapter)) {
            DaoManager.getChapterDao().insertChapter(chapter);
        } else if (theChapter.getLoadedSize() == theChapter.getTotalSize()) {
            DaoManager.getChapterDao().updateChapter(chapter);
        }
        if (chapter.getDownloadFlag() != 0) {
            // The book is looked up by the chapter key. If found with download state 1, it is
            // switched to 0.
            Book2 book = DaoManager.getBookDao().findById(chapter.getKey());
            if (book != null && book.getDownloadState() == 1) {
                book.setDownloadState(0);
                DaoManager.getBookDao().updateBook(book);
            }
        }

    }

    @Override
    public void onNetResponse(int requestTag, NetResponse response, int responseType) {

    }

    /**
     * Maps three result codes to their string resources: 504 to timeout, 1000 to server busy and
     * 1001 to unavailable. Any other code only gets logged, and appContext must already be set.
     */
    @Override
    public void onResult(int requestTag, int resultCode, String resultMsg) {
        log.info("onRequestError requestTag=" + requestTag);
        if (resultCode == 504) {
            String tips = appContext.getResources().getString(
                    R.string.net_error_timeout);
            Toast.makeText(appContext, tips, Toast.LENGTH_SHORT).show();
        } else if (resultCode == 1000) {
            String tips = appContext.getResources().getString(
                    R.string.net_error_server_busy);
            Toast.makeText(appContext, tips, Toast.LENGTH_SHORT).show();
        } else if (resultCode == 1001) {
            String tips = appContext.getResources().getString(
                    R.string.net_error_unavailable);
            Toast.makeText(appContext, tips, Toast.LENGTH_SHORT).show();
        }
    }
}
