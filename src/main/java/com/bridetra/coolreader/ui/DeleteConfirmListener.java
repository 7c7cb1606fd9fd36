/*
 * Performs a confirmed shelf deletion. After dismissing the confirmation dialog, it reads the
 * Book2 from the clicked view's tag, collects the book's chapters, then removes the book, its
 * chapters and its bookmarks through DaoManager. If the delete-source checkbox is ticked, the
 * chapter files are removed on a background DeleteSourceThread. Then a success toast is shown and
 * the adapter reloads.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;

import java.util.HashMap;
import java.util.List;

class DeleteConfirmListener implements View.OnClickListener {

        final BookStandDeleteListener owner;
        private Dialog dialog;
        private CheckBox deleteBookSource;

        DeleteConfirmListener(BookStandDeleteListener owner, Dialog dialog, CheckBox deleteBookSource) {
            this.owner = owner;
            this.dialog = dialog;
            this.deleteBookSource = deleteBookSource;
        }

        @Override
        public void onClick(final View v) {
            dialog.dismiss();
            final Book2 book = (Book2) v.getTag();
            if (book == null) {
                owner.owner.adapter.logger.error("book info for catagory button is null");
            } else {
                final HashMap<Object, Object> deleteBookHm = new HashMap<Object, Object>();
                String bookId = book.getBookId();
                // Chapters are fetched before deleteChapters runs because the source thread still
                // needs their paths after the database rows are gone.
                List<Chapter> chapterList = DaoManager.getChapterDao().getChapters(bookId);
                deleteBookHm.put(bookId, chapterList);
                DaoManager.getBookDao().deleteBook(bookId);
                DaoManager.getChapterDao().deleteChapters(bookId);
                DaoManager.getBookmarkDao().deleteBookmarks(bookId);

                final String deleteBookid = bookId;
                if (deleteBookSource.isChecked()) {
                    // The thread is not waited for, so the toast and reload follow at once while
                    // files may still be deleted.
                    new DeleteSourceThread(this, deleteBookHm, deleteBookid).start();
                }

                Toast.makeText(owner.owner.adapter.context, R.string.shelf_delete_book_success,
                        Toast.LENGTH_SHORT).show();
                owner.owner.adapter.reloadAndNotify();
                b.a(owner.owner.adapter.context,
                        "书架长按点删除PV", "书架长按点删除");
            }
        }
    }
