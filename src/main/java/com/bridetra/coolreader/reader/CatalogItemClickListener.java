/*
 * Opens the chapter tapped in a book's catalog. It first records the book in the book database,
 * then takes one of two paths. A local book is opened straight away by loading the chapter's file
 * and starting or returning an intent for BookView. Any other book goes through CatalogHandler
 * with message 210, unless the chapter is paid and no user is logged in, in which case the login
 * screen is started instead. The chosen chapter is also stored in catalogActivity.chapterInfo.
 */
package com.bridetra.coolreader.reader;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.ui.UserLoginActivity;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;

import java.io.File;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final CatalogActivity catalogActivity;

    CatalogItemClickListener(CatalogActivity catalogActivity) {
        this.catalogActivity = catalogActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!CommonUtils.isEmptyObject(this.catalogActivity.book) && !CommonUtils.isEmptyString(this.catalogActivity.book.getBookId())) {
            String bookId = this.catalogActivity.book.getBookId();
            Book2 savedBook = DaoManager.getBookDao().findById(bookId);
            if(savedBook != null) {
                // A saved book has its update flag cleared and is written back; an unsaved one is
                // inserted from the catalog's current book.
                if(savedBook.getUpdateFlag() != 0) {
                    savedBook.setUpdateFlag(0);
                }

                DaoManager.getBookDao().insert(savedBook);
            } else {
                DaoManager.getBookDao().insert(this.catalogActivity.book);
            }
        }

        // local books have ids starting with "9999"
        if(this.catalogActivity.localBook && "9999".equals(this.catalogActivity.book.getBookId().substring(0, 4))) {
            // Adapter positions are offset by the header rows, so headerCount is subtracted before
            // the lookup.
            this.catalogActivity.chapterInfo = (ChapterInfo)this.catalogActivity.chapterAdapter.getItem(position - this.catalogActivity.headerCount);
            Chapter localChapter = DaoManager.getChapterDao().getLocalChapter(this.catalogActivity.book.getBookId(), this.catalogActivity.chapterInfo.getChapterId());
            this.catalogActivity.chapterInfo.getChapterName();
            String path = localChapter.getFilePath();
            File file = new File(path);
            // The chapter's file path becomes the book's file so BookView reads this chapter from
            // disk; requestNet is cleared because nothing is fetched.
            this.catalogActivity.book.filePath = path;
            this.catalogActivity.book.setFile(file);
            this.catalogActivity.requestNet = false;
            this.catalogActivity.book.setBookType(2);
            ReaderApplication.getInstance().setCurrentBook(this.catalogActivity.book);
            Intent intent = new Intent(this.catalogActivity, BookView.class);
            intent.putExtra("isLocal", true);
            intent.putExtra("chapterCatalog", this.catalogActivity.chapterInfo);
            ReaderApplication.getInstance().setCurrentBook(this.catalogActivity.book);
            ReaderApplication.getInstance().setStore(localChapter);
            BookViewController.getInstance().setCurrentChapter(localChapter);
            // If a BookView is already in the task, CLEAR_TOP removes the activities above it
            // rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // From the shelf the reader is started directly; otherwise the intent is handed to the
            // parent CatalogBookMarkTab as its result, when there is a parent, and the catalog
            // finishes.
            if(this.catalogActivity.fromShelf) {
                this.catalogActivity.startActivity(intent);
            } else {
                CatalogBookMarkTab tab = (CatalogBookMarkTab)this.catalogActivity.getParent();
                if(tab != null) {
                    tab.setResult(-1, intent);
                }

                this.catalogActivity.finish();
                this.catalogActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.push_right_out);
            }
        } else {
            this.catalogActivity.chapterInfo = (ChapterInfo)this.catalogActivity.chapterAdapter.getItem(position - this.catalogActivity.headerCount);
            Message message;
            // Cached chapters are sent as a Chapter with arg1 1; free chapters, and paid ones when
            // logged in, are sent as the ChapterInfo with arg1 0. CatalogHandler then calls
            // openChapter on the handler's thread, after this method returns.
            if(BookUtils.isChapterCached(this.catalogActivity.book.getBookId(), this.catalogActivity.chapterInfo.getChapterId())) {
                Chapter cachedChapter = DaoManager.getChapterDao().findChapter(this.catalogActivity.book.getBookId(), this.catalogActivity.chapterInfo.getChapterId());
                message = new Message();
                message.what = 210;
                message.arg1 = 1;
                message.obj = cachedChapter;
                this.catalogActivity.handler.sendMessage(message);
            } else if(this.catalogActivity.chapterInfo.getFeeType() != 1) {
                message = new Message();
                message.what = 210;
                message.arg1 = 0;
                message.obj = this.catalogActivity.chapterInfo;
                this.catalogActivity.handler.sendMessage(message);
            } else if(UserService.getUserServiceInterface().isLoggedIn()) {
                message = new Message();
                message.what = 210;
                message.arg1 = 0;
                message.obj = this.catalogActivity.chapterInfo;
                this.catalogActivity.handler.sendMessage(message);
            } else {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this.catalogActivity, UserLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 100 identifies the login result when it comes back to the catalog
                // activity.
                this.catalogActivity.startActivityForResult(loginIntent, 100);
            }
        }

    }
}
