/*
 * Handles a tap on a result row. A book row opens at once if it is already on the shelf; otherwise
 * the book is saved and added first, unless 100 books are already stored. A folder row appends its
 * name to the shared search path and starts a new listing. pendingIndex records the tapped row so
 * the handler's 99991001 branch can mark that row imported and open it.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    ItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int pos,
                            long id) {
        BookItem item = ((BookItem) SearchActivity.resultList.get(pos));
        // Reset on every tap; the handler increments it each time a book is imported.
        activity.pageIndex = 0;
        if (item.isBook()) {
            activity.pendingIndex = pos;

            BookUtils bookUtils = BookUtils.getInstance();
            Chapter tmpChapter = DaoManager.getChapterDao().findChapterByPath(item.getPath());
            // The book needs caching when no chapter row matches its path, or when that chapter's
            // book is not on the shelf yet. Otherwise a handler message opens it directly.
            boolean shouldCache = ReaderUtils.isEmptyObject(tmpChapter) ? true : !BookUtils.isBookDownloaded(tmpChapter.getBookId());
            if (shouldCache) {
                List<Book2> bookList = DaoManager.getBookDao().queryBooks(ReaderConstants.dbVersion);
                // With 100 or more stored books, the tap only shows a toast: nothing is saved and
                // no message goes to the handler.
                if (bookList.size() >= 100) {
                    SearchUtil.logger.debug("<SearchActivity> -> book shelf is full by internal check");
                    Toast.makeText(activity, R.string.bookshelf_full, Toast.LENGTH_SHORT).show();
                    return;
                }

                Book2 localBook = bookUtils.saveLocalBookToDB(item.getPath());
                BookUtils.addBook(activity, activity.handler,
                        1, localBook, 5);

            } else {
                // need not to cache anymore
                activity.handler.sendEmptyMessage(99991001);
            }

            SearchUtil.logger.info("<SearchActivity> -> onItemClick Path="
                    + item.getPath() + ";Name=" + item.getName()
                    + ";ExtandName=" + item.getExtension());
        } else {
            // Folder taps are ignored while a scan runs. Example: search path "/mnt/sdcard" and
            // folder "books" become "/mnt/sdcard/books" before the new search begins.
            if (!activity.isSearchRunning()) {
                SearchActivity.searchPath = String.format("%s/%s", SearchActivity.searchPath,
                        item.getName());
                SearchActivity.searching = false;
                activity.beginSearch();
            }
        }
    }
}
