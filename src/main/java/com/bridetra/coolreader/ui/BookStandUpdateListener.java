/*
 * Handles the update button of the shelf's long-press dialog: it closes the dialog and takes the
 * Book2 from the clicked view's tag. With a network, it asks the hosting BookStandActivity to
 * request updates for that single book id. Without one, it shows a short toast instead, and b.a is
 * called in both cases.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.Book2;

import java.util.ArrayList;
import java.util.List;

class BookStandUpdateListener implements View.OnClickListener {

        final BookItemLongClickListener owner;
        private Dialog dialog;

        BookStandUpdateListener(BookItemLongClickListener owner, Dialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Book2 book = (Book2) v.getTag();
            if (book == null) {
                owner.adapter.logger.error("book info for update button is null");
            } else {
                if (NetworkUtil.isNetworkAvailable(owner.adapter.context)) {
                    // requestBookUpdates takes a list, so the single id is wrapped in a
                    // one-element list.
                    List<String> bookIds = new ArrayList<String>();
                    bookIds.add(book.getBookId());
                    ((BookStandActivity)owner.adapter.context).requestBookUpdates(bookIds, true);
                } else {
                    Toast.makeText(owner.adapter.context, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
                b.a(owner.adapter.context,
                        "书架长按点更新PV", "书架长按点更新");
            }
        }
    }
