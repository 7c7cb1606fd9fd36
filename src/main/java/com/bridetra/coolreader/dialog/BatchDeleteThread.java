/*
 * Deletes the selected books, with their chapters and bookmarks, from the database on a worker
 * thread, then notifies the handler and, if the listener's checkbox is ticked, removes each
 * chapter's file. The chapter lists are kept in the shared map because the file paths come from
 * the same chapter records that this thread deletes.
 */
package com.bridetra.coolreader.dialog;

import android.os.Bundle;
import android.os.Message;

import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Chapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class BatchDeleteThread extends Thread {

        final HashMap map;
        final List books;
        final BatchDeleteClickListener owner;

        BatchDeleteThread(BatchDeleteClickListener bdc,HashMap map,List books) {
            super();
            owner = bdc;
            this.map = map;
            this.books = books;
        }

        public void run() {

            owner.handler.sendEmptyMessage(-65536);
            Iterator it = owner.adapter.selectedNames.iterator();
            while (it.hasNext()) {
                String k = (String) it.next();
                // Read before deleteChapters runs, since once the records are gone their file
                // paths could not be loaded again.
                List<Chapter> chapters = DaoManager.getChapterDao().getChapters(k);
                map.put(k, chapters);
                DaoManager.getBookDao().deleteBook(k);
                DaoManager.getChapterDao().deleteChapters(k);
                DaoManager.getBookmarkDao().deleteBookmarks(k);
            }

            Bundle bundle = new Bundle();
            bundle.putString("orderid", owner.orderId);
            bundle.putSerializable("book", owner.book);
            bundle.putInt("flag", owner.flag);

            // The bundle travels as the message obj, not as the message's data bundle.
            Message msg = owner.handler.obtainMessage(10002, bundle);
            owner.handler.sendMessage(msg);

            // 删除本地文件
            if (owner.checkBox.isChecked()) {
                // Each id looked up here must have been in selectedNames during the loop above,
                // because only those ids were put into map.
                for (int i = 0; i < books.size(); i++) {
                    String key = (String) books.get(i);
                    List<Chapter> chapters = (List<Chapter>) map.get(key);
                    for (int j = 0; j < chapters.size(); j++) {
                        FileUtil.delete(chapters.get(j).getFilePath());
                    }
                }
            }

            owner.owner.dismissSearchDialog();

            // Sent last, after the search dialog is dismissed and any files are removed.
            owner.handler.sendEmptyMessage(110000);
            super.run();
        }
    }
