/*
 * Handles the catalog button of the shelf's long-press dialog: it closes that dialog, reads the
 * Book2 stored as the clicked view's tag and opens CatalogActivity for it. A book whose
 * getOnline() is 2 opens even without a network and is flagged as local. Any other book needs a
 * network connection; without one, a short no-network toast is shown.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.CatalogActivity;
import com.bridetra.coolreader.util.BookUtils;

class BookStandCatalogListener implements View.OnClickListener {

        final BookItemLongClickListener owner;
        private Dialog dialog;

        BookStandCatalogListener(BookItemLongClickListener owner, Dialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // A null tag only logs an error and opens nothing.
            Book2 book = (Book2) v.getTag();
            if (book == null) {
                owner.adapter.logger.error("book info for catagory button is null");
            } else {
                if (book.getOnline() == 2 || NetworkUtil.isNetworkAvailable(owner.adapter.context)) {
                    // The adapter's context is cast to BookStandActivity, so this listener works
                    // only when the shelf adapter was built with that activity.
                    Intent i = new Intent((BookStandActivity) owner.adapter.context, CatalogActivity.class);
                    // CatalogActivity receives the book summary, the shelf-origin flag and, for
                    // local books only, isLocalBook.
                    i.putExtra("bookinfo", BookUtils.toBookSummary(book));
                    i.putExtra("isFromShelf", true);
                    owner.adapter.logger.debug("BookStand book.getOnline()="+book.getOnline());
                    if (book.getOnline() == 2) {
                        i.putExtra("isLocalBook", true);
                    }
                    owner.adapter.context.startActivity(i);
                    b.a(owner.adapter.context,
                            "书架长按进目录PV", "书架长按进目录");
                } else {
                    Toast.makeText(owner.adapter.context, R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
