/*
 * Background scan that collects .txt books and folders into a static shared list and hands the
 * sorted list to the activity's handler. run clears that list and picks one of two walks. The full
 * walk descends from the root path through every scannable folder and stops at 500 books. The
 * other lists only the root's direct children: .txt files, and subfolders with their entry counts.
 * Both walks check storage state as they go and end in finishSearch, which sends either the sorted
 * result or a stop message.
 */
package com.bridetra.coolreader.sd.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

/**
 * This class searches SD card
 *
 */
public class SearchThread extends Thread {

    /**
     * Static, so every SearchThread fills the same list; it is created only once and cleared at
     * the start of run.
     */
    private static ArrayList foundBooks;
    private boolean searching;
    /**
     * Paths loaded by loadPreloadedInfo. While this is null no item is flagged imported, and
     * finishSearch sets it back to null after every scan.
     */
    private ArrayList preloadedInfos = null;
    /**
     * Volatile so that a requestStop from another thread is seen by the walk that polls this flag.
     */
    private volatile boolean stopRequested; // To stop current search
    private FileFilter fileFilter = new SearchFileFilter(this);
    private Handler handler;
    private String rootPath;
    private String excludedPath;
    private SearchActivity activity;
    private final Comparator nameComparator = new BookNameComparator(this);
    private boolean fullScan;

    public SearchThread(Context context, boolean fullScan, String rootPath) {
        this.activity = (SearchActivity) context;
        this.handler = activity.handler;
        this.fullScan = fullScan;
        this.rootPath = rootPath;
        if (foundBooks == null) {
            foundBooks = new ArrayList();
        }
        BookUtils.getInstance();
        // The last character is dropped: if the book directory ends in a separator, for example
        // "/sdcard/books/" becoming "/sdcard/books", the contains checks also match that folder
        // itself, not only entries inside it.
        excludedPath = ReaderUtils.getBookDir(context);
        if (excludedPath != null && excludedPath.length() >= 1) {
            excludedPath = excludedPath.substring(0, excludedPath.length() - 1);
        }

        SearchUtil.searchState = SearchUtil.MSG_FULL;
    }

    private void addBook(String name, boolean book, long size, String path) {
        // Books under 11 bytes and folders with a count of 0 are dropped, for example a 10-byte
        // file or a folder with nothing counted.
        if ((true == book && size < 11L)
                || (false == book && size == 0L)) {
            return;
        }
        SearchUtil.logger.debug("fuck >> " + path);
        BookItem item = new BookItem(name, book, size, false, path);
        markPreloaded(item);
        foundBooks.add(item);
    }

    private void addBookWithExtension(String name, boolean book, long size, String path, String extension) {
        if ((true == book && size < 11L)
                || (false == book && size == 0L)) {
            return;
        }
        SearchUtil.logger.debug("fuck >> " + path);
        BookItem item = new BookItem(name, book, size, false, path, extension);
        markPreloaded(item);
        foundBooks.add(item);
    }


    /**
     * Sets imported when a book's path is among the preloaded paths and returns whether it was
     * found. Folders, and any item while the list is null, return false. The callers shown ignore
     * the return value.
     */
    private boolean markPreloaded(BookItem item) {
        boolean hasCache = true;
        if (item.isBook() && (null != preloadedInfos)) {
            if (preloadedInfos != null && preloadedInfos.size() > 0
                    && preloadedInfos.contains(item.getPath())) {
                SearchUtil.logger
                        .info("<SearchThread> -> checked loaded book info:"
                                + item.getPath());
                item.setImported(true);
            } else {
                hasCache = false;
            }
        } else {
            SearchUtil.logger
                    .info("<SearchThread> -> no preloaded info, so return");
            hasCache = false;
        }

        return hasCache;
    }

    /**
     * Rejects ".", "..", any dot-prefixed or hidden entry, any path containing the book directory,
     * and anything under the storage root's Android folder, such as "/sdcard/Android/data".
     */
    private boolean isScannable(File file) {
        String fileName = file.getName();
        return (!fileName.equals(".") && !fileName.equals("..")
                && !fileName.startsWith(".") && !file.isHidden()
                && !file.getAbsolutePath().contains(excludedPath) && !file
                .getAbsolutePath().startsWith(SearchUtil.getStorageRoot() + "/Android"));
    }

    /**
     * Sends 11184641 with no data when the walk stopped and the state is aborted; otherwise it
     * sends 11184640 with foundBooks sorted by name in a bundle. In the aborted case, 11184643
     * with the found count is queued first, so the handler processes it before the other message.
     */
    private void finishSearch() {
        Message messageToActivity = handler.obtainMessage();
        if (stopRequested
                && SearchUtil.STATE_ABORTED == SearchUtil.state) {
            messageToActivity.what = 11184641;
        } else {
            Bundle bundle = new Bundle();
            // Sort bookList and then send it to the activity
            Collections.sort(foundBooks, nameComparator);
            bundle.putParcelableArrayList("result", foundBooks);
            messageToActivity.obj = bundle;
            messageToActivity.what = 11184640;
        }
        if (SearchUtil.STATE_ABORTED == SearchUtil.state) {
            Message msg = handler
                    .obtainMessage(11184643);
            Bundle bundle = new Bundle();
            bundle.putInt("count_searched_while_unmounted",
                    (foundBooks != null) ? foundBooks.size() : 0);
            msg.obj = bundle;
            handler.sendMessage(msg);
        }

        SearchUtil.searchState = SearchUtil.MSG_RESULT_EMPTY;
        handler.sendMessageDelayed(messageToActivity, 0);
        SearchUtil.logger
                .info("<SearchThread> -> search thread is done.");
        // The preloaded paths are dropped, so the next scan flags nothing unless loadPreloadedInfo
        // runs again.
        preloadedInfos = null;

    }

    /* Checks whether a file is scannable and is TXT file. */
    private boolean isTxtFile(File file) {
        // Example: "notes.txt" passes, ".notes.txt" fails because it is dot-prefixed, and
        // "notes.txt.bak" fails the suffix check.
        boolean isScannable = isScannable(file);
        return (true == isScannable) ? file.getName().endsWith(".txt")
                : isScannable;
    }

    /**
     * Walks from directoryPath with a stack, so the most recently found folder is read next (depth
     * first). The counter starts at the current size of foundBooks, and the walk stops at 500
     * books, checked both between folders and inside each folder's listing. Returns the final
     * count.
     */
    private int searchDirectoryBfs(String directoryPath) {
        Stack<String> bookDirList = new Stack<String>();
        int counter = foundBooks.size();

        bookDirList.push(directoryPath);
        while (!bookDirList.empty() && counter < 500) {
            String path = bookDirList.pop();
            File currentDir = new File(path);
            File[] files = currentDir.listFiles();

            // Storage is checked after each listing: if the eject flag is clear but the state is
            // not mounted, the scan is marked aborted and stops.
            if ((false == SearchUtil.isSdEjected())
                    && (false == Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))) {
                SearchUtil.logger
                        .info("<SearchThread> -> sd card ejected while searching.");
                SearchUtil.state = SearchUtil.STATE_ABORTED;
                stopRequested = true;
            }
            if (true == stopRequested) {
                SearchUtil.logger
                        .info("<SearchThread> -> do break and wait reload.");
                break;
            }
            if (files != null) {
                // Only scannable folders are pushed. Files must pass isTxtFile, which rejects
                // dot-prefixed names, so ".txt" is found at index 1 or later: "notes.txt" gives
                // "notes", and "a.txt.txt" gives "a".
                for (File pattern : files) {
                    if (counter >= 500) {
                        break;
                    }
                    if (pattern.isDirectory()) {
                        if (isScannable(pattern)) {
                            bookDirList.push(pattern.getAbsolutePath());
                        }
                    } else if (isTxtFile(pattern)) {
                        String name = pattern.getName();
                        addBookWithExtension(name.substring(0,
                                name.indexOf(".txt")), true,
                                pattern.length(), pattern.getAbsolutePath(), "txt");
                        counter++;
                    }
                }
            }
        }
        bookDirList.clear();
        return counter;
    }

    /**
     * Counts a folder's non-hidden subfolders, plus its files of at least 11 bytes whose names end
     * in "txt". Returns -1 for a null path and 0 when the folder can't be listed.
     */
    private int countEntries(String path) {
        int count = 0;
        boolean isDirectory = false;
        boolean isFile = false;
        if (null == path) {
            count = -1;
        } else {
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null) {
                for (File pattern : files) {
                    if (pattern.isHidden()) {
                        continue;
                    }
                    isDirectory = pattern.isDirectory();
                    isFile = pattern.isFile()
                            && pattern.getName().endsWith("txt")
                            && pattern.length() >= 11L;
                    if (isDirectory || isFile) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Lists only the direct children of rootPath: .txt files become books, and subfolders become
     * folder rows sized by countEntries. It then calls finishSearch and returns 0.
     */
    public int scanDirectory(String rootPath) {
        searching = true;
        File rootFile = new File(rootPath);
        File[] files = rootFile.listFiles();
        if (files != null) {
            for (File pattern : files) {
                // Read for each entry; the same value later decides whether a folder under the
                // storage root may be listed.
                String state = Environment.getExternalStorageState();
                if ((false == SearchUtil.isSdEjected())
                        && (false == state.equals(Environment.MEDIA_MOUNTED))) {
                    SearchUtil.state = SearchUtil.STATE_ABORTED;
                    SearchUtil.logger
                            .info("<SearchThread> -> sd card ejected while searching.");
                    stopRequested = true;
                }

                if (stopRequested) {
                    SearchUtil.logger
                            .info("<SearchThread> -> do break and wait to reload");
                    break;
                }

                if (pattern.isHidden()) {
                    continue;
                }

                String patternName = pattern.getName();
                int dotIndex = patternName.indexOf(".txt");
                // Needs ".txt" after position 0, so "notes.txt" becomes "notes" while ".txt" is
                // skipped. The name must also end in ".txt", so "a.txt.bak" is not listed.
                if (pattern.isFile() && dotIndex > 0 && patternName.endsWith(".txt")) {
                    addBookWithExtension(patternName.substring(0, dotIndex),
                            true, pattern.length(),
                            pattern.getAbsolutePath(), "txt");
                } else if (pattern.isDirectory()) {
                    String path = pattern.getAbsolutePath();
                    // A folder is listed only when its path does not contain the book directory
                    // and either storage is mounted or the folder lies outside the storage root.
                    int pathIndex = path.indexOf(excludedPath);
                    if (pathIndex == -1
                            && (state.equals(Environment.MEDIA_MOUNTED) || false == path
                            .startsWith(SearchUtil.getStorageRoot()))) {
                        int count = countEntries(pattern.getAbsolutePath());
                        addBook(pattern.getName(), false, count,
                                pattern.getAbsolutePath());
                    }
                }
            }
        }
        finishSearch();
        searching = false;
        return 0;
    }

    /**
     * Only sets the flag. The walk sees it at its next check, and finishSearch then sends the
     * results gathered so far, unless the state is also aborted.
     */
    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Loads the stored book paths from the chapter table; it has to run before the walk for books
     * to be flagged imported.
     */
    public void loadPreloadedInfo(ArrayList deletedList) {
        preloadedInfos = DaoManager.getChapterDao().getBookPaths();
        SearchUtil.logger
                .info("<SearchThread> -> loaded size of locals:"
                        + (null == preloadedInfos ? "null"
                        : preloadedInfos.size()));
    }

    /**
     * A null path falls back to "/mnt". The walk's count is not used, and 0 is returned.
     */
    public int searchFrom(final String path) {
        searching = true;
        if (path != null) {
            rootPath = path;
        } else {
            rootPath = "/mnt";
        }
        searchDirectoryBfs(rootPath);
        finishSearch();
        searching = false;
        return 0;
    }

    @Override
    public void run() {
        long startTimeMillis = System.currentTimeMillis();
        SearchUtil.logger
                .info("<SearchThread> -> start time: " + startTimeMillis);
        // The list is static, so clearing it first keeps results from an earlier scan out of this
        // one.
        foundBooks.clear();
        stopRequested = false;
        SearchUtil.searchState = SearchUtil.MSG_RESULT;
        if (fullScan) {
            searchFrom(rootPath);
        } else {
            scanDirectory(rootPath);
        }
        long current = System.currentTimeMillis();
        SearchUtil.logger
                .info("<SearchThread> -> total time(s): "
                        + ((current - startTimeMillis) / 1000L));
    }

}
