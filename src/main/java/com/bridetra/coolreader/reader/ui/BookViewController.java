/*
 * Holds the reading state of one open book: the book, its paginated TxtDocument model, the current
 * and selected chapters and the bookmarks read from the bookmark DAO. Each open method builds a
 * fresh model with book.createModel(this) and calls openBook. On success it loads that book's
 * bookmarks by book id, and closeBook and releaseModel drop the model and the list again. Bookmark
 * methods build a Bookmark from the model's page info, match it against the in-memory list and
 * mirror inserts and deletes into the DAO, while position changes reach ViewChangeListeners
 * through notifyListeners.
 */
package com.bridetra.coolreader.reader.ui;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.reader.model.PositionUtil;
import com.bridetra.coolreader.reader.model.ReaderModel;
import com.bridetra.coolreader.reader.model.ReaderRequest;
import com.bridetra.coolreader.reader.model.ReaderTask;
import com.bridetra.coolreader.reader.model.TxtDocument;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class BookViewController {
    Logger log = Logger.getLogger(BookViewController.class.getName());

    /**
     * Loaded from the DAO only after a successful open and set back to null by closeBook and
     * releaseModel; every bookmark helper treats null as an empty list.
     */
    private ArrayList bookmarks;

    public ArrayList cachedList = new ArrayList();

    private static BookViewController instance;

    public Book2 book;

    private float percent;

    public TxtDocument pageModel;

    private ArrayList listeners = new ArrayList();

    private ArrayList catalogList = new ArrayList();

    public int pageNumber = 0;

    private Chapter currentChapter;

    private Chapter selectedChapter;

    public int selectedIndex = 0;

    /**
     * openBookAtPosition, openBookFile and loadBookAtPosition set this true even when opening
     * fails, and openBookIfChanged uses it to choose between a full load and a chapter switch.
     */
    public boolean opened;

    public String position;

    private ReaderTask loadTask;

    /**
     * Index into ReaderTheme's battery icon table; -1 means none is selected.
     */
    public int batteryIconIndex = -1;

    /**
     * When true, a chapter switch in openBookIfChanged opens the new chapter at a null position
     * instead of the position field.
     */
    public boolean isCatalog;

    public boolean flipLocked = false;
    // Set when a bought chapter is loading: the reader offers auto-buy once it opens.
    public boolean showBuySuccessDialog = false;

    public static BookViewController getInstance() {
        if (instance == null) {
            instance = new BookViewController();
        }
        return instance;

    }

    public int selectedBookmarkIndex = -1;

    private BookViewController() {

    }

    /**
     * A match needs PositionUtil to call the positions the same, equal book paths, and the model's
     * isWithinRange to accept both parsed offsets, so an open pageModel and a non-null book path
     * on lhs are required.
     */
    private boolean isSameBookmark(Bookmark lhs, Bookmark rhs) {
        if (!PositionUtil.isSamePosition(lhs.getPosition(), rhs.getPosition())) {
            return false;
        }
        if (!lhs.getBookPath().equals(rhs.getBookPath())) {
            return false;
        }
        int lpos = PositionUtil.parsePosition(lhs.getPosition());
        int rpos = PositionUtil.parsePosition(rhs.getPosition());
        return pageModel.isWithinRange(lpos, rpos);
    }

    /**
     * Removes only the first match from the in-memory list; callers delete the DAO row themselves.
     * A null mark or list returns silently, and no match only logs.
     */
    private void removeBookmark(Bookmark markToRemove) {
        if (markToRemove == null) {
            return;
        }
        Bookmark presentBookMark = null;
        if (bookmarks == null) {
            return;
        }
        boolean bookMarkRemoved = false;

        for (Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
            presentBookMark = (Bookmark) iterator.next();
            if (presentBookMark == null) {
                continue;
            }
            if (!isSameBookmark(presentBookMark, markToRemove))
                continue;
            // Removing through the list while iterating works only because the loop breaks at
            // once; another next() would throw ConcurrentModificationException.
            bookmarks.remove(presentBookMark);
            bookMarkRemoved = true;
            break;
        }

        if (!bookMarkRemoved) {
            log.info("can't find bookmark when delete");
        }
    }

    private boolean hasBookmark(Bookmark markToFind) {
        Bookmark presentBookMark = null;
        if (bookmarks == null) {
            return false;
        }
        if (markToFind == null) {
            return false;
        }

        for (Iterator iterator = bookmarks.iterator(); iterator.hasNext();) {
            presentBookMark = (Bookmark) iterator.next();
            if (presentBookMark == null) {
                continue;
            }

            if (!isSameBookmark(presentBookMark, markToFind))
                continue;
            return true;
        }
        return false;
    }

    /**
     * Yields -1 when there is no list or no match, which removeBookmarkAtCurrent treats as absent.
     */
    private long findBookmarkId(Bookmark markToFind) {
        Bookmark presentBookMark = null;
        long id = -1;
        if (bookmarks == null) {
            return id;
        }
        for (Iterator it = bookmarks.iterator(); it.hasNext();) {
            presentBookMark = (Bookmark) it.next();
            if (presentBookMark == null) {
                continue;
            }
            if (!isSameBookmark(presentBookMark, markToFind)) {
                continue;
            }
            id = presentBookMark.getId();
            break;
        }
        return id;
    }

    /**
     * Page info at offset gets the book id as book path, the chapter id and type 1 only when the
     * settings object has a file path and a current chapter is set; otherwise it is returned as
     * the model gave it.
     */
    private Bookmark createBookmark(int offset) {
        Bookmark addBookMark = null;
        if (pageModel != null) {
            addBookMark = pageModel.getPageInfo(offset);
            if (addBookMark != null) {
                Book2 settings = (Book2) ReaderApplication.getInstance().getSettings();
                if (settings != null && settings.getFilePath() != null && currentChapter != null) {
                    addBookMark.setBookPath(settings.getBookId());
                    log.debug("BDBookViewController-->createBookMark mCurrentChapter=" + currentChapter);
                    addBookMark.setChapterId(currentChapter.getId());
                    addBookMark.setType(1);
                }
            }

        }
        return addBookMark;
    }

    /**
     * Listeners are notified even with no model open, in which case percent keeps its old value.
     */
    public void setPercent(float percent) {
        if (pageModel != null) {
            log.debug("mPercent====1==========" + percent);
            pageModel.seekToProgress(percent);
            this.percent = pageModel.getProgress();
            log.debug("mPercent====2==========" + this.percent);
        }
        notifyListeners();
    }

    /**
     * Direction 1 flips forward and 2 back; any other value, or no model, does nothing, and no
     * listener is notified.
     */
    public void turnPage(int direction) {
        if (pageModel != null) {
            switch (direction) {
            case 1:
                pageModel.flipToNext();
                break;
            case 2:
                pageModel.flipToPrev();
                break;
            default:
                break;
            }
        }
    }

    public void setCurrentChapter(Chapter chapter) {
        currentChapter = chapter;
    }

    /**
     * position must parse as a long, otherwise Long.parseLong throws before any field changes.
     * opened is set and listeners notified even when the book is null or openBook fails.
     */
    public void openBookAtPosition(Book2 book, String position) {
        String pos = PositionUtil.buildPosition(0, 0, Long.parseLong(position),
                PositionUtil.FORMAT_DEFAULT);
        this.book = book;
        if (this.book != null) {
            pageModel = this.book.createModel(this);
            if (pageModel != null) {
                log.debug("BDBookViewController-->openBookInternal book=" + this.book.title);
                if (pageModel.openBook(pos)) {
                    bookmarks = DaoManager.getBookmarkDao().findByBookPath(this.book.getBookId());
                }
            }
        }
        opened = true;
        notifyListeners();
    }

    /**
     * chapter and book must not be null, since chapter.getPath() and book.setFile run first; the
     * model opens from its own start, and listeners are not notified.
     */
    public boolean openBookFile(Book2 book,Chapter chapter) {
        currentChapter = chapter;
        String path = chapter.getPath();
        book.setFile(new File(path));
        boolean retBoolean = false;
        this.book = book;
        if (this.book != null) {
            pageModel = this.book.createModel(this);
            if (pageModel != null) {
                retBoolean = pageModel.openBook(null);
                if (retBoolean) {
                    bookmarks = DaoManager.getBookmarkDao().findByBookPath(this.book.getBookId());
                }
            }
        }
        opened = true;
        return retBoolean;
    }

    /**
     * Listeners hear of the change before the encoding is stored on the book; instanceof is false
     * for a null book, and a null encoding or missing model does nothing.
     */
    public void setEncoding(String encoding) {
        if (pageModel != null && encoding != null) {
            pageModel.changeEncoding(encoding);
            notifyListeners();
            if (book instanceof Book2) {
                book.setEncoding(encoding);
            }
        }
    }

    public void jumpToSavedPosition(boolean flag) {
        if (pageModel != null) {
            // When flag is false or there is no position mark, the position is reset to "0".
            if (flag) {
                String pos = pageModel.getPositionMark();
                if (pos != null) {
                    setPosition(pos);
                } else {
                    setPosition("0");
                }
            } else {
                setPosition("0");
            }
        }
    }

    /**
     * Deletes the DAO row by the argument's own id, then the matching list entry; true for any
     * non-null argument, whether or not a row or entry existed.
     */
    public boolean deleteBookmark(Bookmark toDelete) {
        boolean mBoolean = false;
        if (toDelete != null) {
            DaoManager.getBookmarkDao().deleteById(toDelete.getId());
            removeBookmark(toDelete);
            mBoolean = true;
        }
        return mBoolean;
    }

    /**
     * contains keeps duplicates out, so each listener gets one onViewChanged per notify.
     */
    public void addListener(ViewChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void setPosition(String position) {
        if (pageModel != null && position != null) {
            pageModel.setPositionMark(position);
            notifyListeners();
        }
    }

    public void setFlipLocked(boolean locked) {
        flipLocked = locked;
    }

    public void removeListener(ViewChangeListener listener) {
        listeners.remove(listener);
    }

    public void setSelectedChapter(Chapter chapter) {
        selectedChapter = chapter;
    }

    public boolean hasBookmarkAt(int offset) {
        Bookmark bookmark = createBookmark(offset);
        if (bookmark != null) {
            return hasBookmark(bookmark);
        }
        return false;
    }

    /**
     * position goes to openBook unchanged. Both this and openBookIfChanged lock the controller,
     * and the lock is reentrant when the latter calls in here.
     */
    public synchronized boolean loadBookAtPosition(Book2 book, String position) {
        log.debug("BDBookViewController openBookInternal==>position = " + position);

        boolean retBoolean = false;
        this.book = book;
        if (this.book != null) {
            pageModel = this.book.createModel(this);
            if (pageModel != null) {
                log.debug("BDBookViewController-->openBookInternal book=" + this.book.title);
                retBoolean = pageModel.openBook(position);
                if (retBoolean) {
                    bookmarks = DaoManager.getBookmarkDao().findByBookPath(this.book.getBookId());
                }
            }
        }
        opened = true;
        return retBoolean;
    }

    /**
     * Only starts the task and keeps it in loadTask so closeBook can cancel it; no controller
     * field other than loadTask changes.
     */
    public void loadBookAsync(Book2 book, Chapter chapter) {
        loadTask = new ReaderTask();
        ReaderRequest request = new ReaderRequest();
        request.book = book;
        request.source = chapter;
        request.action = 1;
        loadTask.execute(request);
    }

    public boolean isLocalBook() {
        if (book != null
                && (book.type == 1 || book.type == 2)) {
            return true;
        }
        return false;
    }

    public boolean pageEnding = false;

    public void setPageEnding(boolean ending) {
        pageEnding = ending;
    }

    public void setSelectedBookmarkIndex(int index) {
        selectedBookmarkIndex = index;
    }

    /**
     * If not yet opened, the chapter becomes current and the book loads at its last bookmark's
     * position, or at "" when ReaderUtils.isEmptyObject rejects that bookmark. Once opened, an
     * empty chapter on either side or equal ids only replace currentChapter and return true. A
     * different id clears the selected chapter and loads the new chapter file at null in catalog
     * mode, or at the position field otherwise.
     */
    public synchronized boolean openBookIfChanged(Book2 book,Chapter chapter) {
        String position = "";
        Bookmark bookmark = book.getLastBookmark();
        if (!ReaderUtils.isEmptyObject(bookmark)) {
            position = bookmark.getPosition();
        }
        boolean retBoolean = false;
        if (!opened) {
            currentChapter = chapter;
            String pathString = chapter.getPath();
            book.setFile(new File(pathString));
            retBoolean = loadBookAtPosition(book, position);
        } else {
            if (ReaderUtils.isEmptyObject(chapter) || ReaderUtils.isEmptyObject(currentChapter)) {
                currentChapter = chapter;
                retBoolean = true;
            } else if (chapter.getId() != currentChapter.getId())
            {
                currentChapter = chapter;
                selectedChapter = null;
                String pathString = chapter.getPath();
                book.setFile(new File(pathString));
                log.debug("BDBookViewController openBook mIsCatalog mIsCatalog= " + isCatalog
                        + ";path=" + pathString);

                if (isCatalog) {
                    retBoolean = loadBookAtPosition(book, null);
                } else {
                    retBoolean = loadBookAtPosition(book, this.position);
                }
            } else {
                currentChapter = chapter;
                retBoolean = true;
            }
        }
        return retBoolean;
    }

    public void resetBookType() {
        if (book != null && book.type == 2) {
            book.type = 0;

        }
    }

    /**
     * Book and bookmarks are cleared only when a model exists, while the task is cancelled and the
     * chapter and opened flag reset in every case.
     */
    public void closeBook() {
        if (pageModel != null) {
            pageModel.release();
            pageModel = null;
            book = null;
            if (bookmarks != null) {
                bookmarks.clear();
                bookmarks = null;
            }
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        setCurrentChapter(null);
        opened = false;
    }

    /**
     * Unlike closeBook, book, current chapter and load task remain set.
     */
    public void releaseModel() {
        if (pageModel != null) {
            pageModel.release();
            pageModel = null;
            if (bookmarks != null) {
                bookmarks.clear();
                bookmarks = null;
            }
        }
        opened = false;
    }

    /**
     * Listeners run in registration order on the caller's thread; onViewChanged must not add or
     * remove listeners, because the list is iterated directly.
     */
    public void notifyListeners() {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ViewChangeListener listener = (ViewChangeListener) iterator.next();
            listener.onViewChanged();
        }
    }

    public ReaderModel getPageModel() {
        return pageModel;
    }

    /**
     * Same as createBookmark but always at offset 0 with type 0, needing only settings and a
     * current chapter; a null chapter id is left unset.
     */
    public Bookmark createAutoBookmark() {
        Bookmark addBookMark = null;
        if (pageModel != null) {
            addBookMark = pageModel.getPageInfo(0);
            if (addBookMark != null) {
                if (currentChapter != null) {
                    Book2 book = (Book2) ReaderApplication.getInstance().getSettings();
                    if (book != null) {
                        addBookMark.setBookPath(book.getBookId());
                        if (currentChapter.getId() != null) {
                            addBookMark.setChapterId(currentChapter.getId());
                        }
                        addBookMark.setType(0);
                    }
                }
            }
        }
        return addBookMark;
    }

    /**
     * Adds a bookmark for the current page only when no match exists. An insert id of -1 is not
     * stored, yet the bookmark still joins the list and true is returned.
     */
    public boolean addBookmark() {
        boolean mBoolean = false;
        Bookmark addBookMark = createBookmark(0);
        if (addBookMark != null) {
            if (!hasBookmark(addBookMark)) {
                long id = DaoManager.getBookmarkDao().insert(addBookMark);
                if (id != -1) {
                    addBookMark.setId(id);
                }
                if (bookmarks != null) {
                    bookmarks.add(addBookMark);
                }
                mBoolean = true;
            }
        }

        return mBoolean;
    }

    /**
     * Overwrites the row findByChapterId returns for this chapter under its old id, or inserts a
     * new one; the in-memory list is untouched.
     */
    public boolean updateAutoBookmark() {
        boolean mBoolean = false;
        Bookmark addBookMark = createAutoBookmark();
        log.info("BDBookViewController updateAutoBookMark newAutoBookMark=" + addBookMark);
        if (addBookMark != null) {
            Bookmark oldBookmark = DaoManager.getBookmarkDao().findByChapterId(
                    addBookMark.getChapterId());
            if (oldBookmark != null) {
                addBookMark.setId(oldBookmark.getId());
                DaoManager.getBookmarkDao().update(addBookMark);
            } else {
                DaoManager.getBookmarkDao().insert(addBookMark);
            }
            mBoolean = true;
        }
        return mBoolean;
    }

    /**
     * The id comes from the in-memory list, so a bookmark held only in the DAO is not found, and
     * an id of 0 or -1 returns false without a delete.
     */
    public boolean removeBookmarkAtCurrent() {
        boolean mBoolean = false;
        Bookmark removeBookMark = createBookmark(0);
        if (removeBookMark != null) {
            removeBookMark.setId(findBookmarkId(removeBookMark));
            if (removeBookMark.getId() > 0) {
                DaoManager.getBookmarkDao().deleteById(removeBookMark.getId());
                removeBookmark(removeBookMark);
                mBoolean = true;
            }

        }
        return mBoolean;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    public Chapter getSelectedChapter() {
        return selectedChapter;
    }

    public boolean isFlipLocked() {
        return flipLocked;
    }

    public int getSelectedBookmarkIndex() {
        return selectedBookmarkIndex;
    }

    public boolean isPageEnding() {
        return pageEnding;
    }

    public ArrayList getCatalogList() {
        return catalogList;
    }

}
