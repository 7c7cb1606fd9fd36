/*
 * Handles the delete button of the shelf's long-press dialog by replacing that dialog with a
 * confirmation dialog built from the custom_dialog_style_advise layout. The prompt is the
 * bookstand_delete_confirm format filled with the book name. The OK area carries the same Book2 as
 * its tag and hands it, with the delete-source checkbox, to DeleteConfirmListener. The close icon
 * only dismisses the new dialog, and no deletion happens here.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.Book2;

class BookStandDeleteListener implements View.OnClickListener {

        final BookItemLongClickListener owner;
        final Dialog dialog;

        BookStandDeleteListener(BookItemLongClickListener owner, Dialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Book2 book = (Book2) v.getTag();
            if (book == null) {
                owner.adapter.logger.error("book info for delete button is null");
            } else {
                // Needs the adapter context to be a BookStandActivity; any other context throws
                // ClassCastException.
                Dialog dlg2 = new Dialog((BookStandActivity)owner.adapter.context);

                View v2 = owner.adapter.inflater.inflate(R.layout.custom_dialog_style_advise, null);
                ImageView close = (ImageView) v2.findViewById(R.id.dialog_style_x);
                TextView tips = (TextView) v2.findViewById(R.id.dialog_style_advise_tips);
                CheckBox deleteBookSource = (CheckBox) v2.findViewById(R.id.delete_book_source);
                LinearLayout ok = (LinearLayout) v2.findViewById(R.id.bookstand_delete_btn);

                tips.setText(String.format(owner.adapter.context.getString(R.string.bookstand_delete_confirm), book.getBookName()));
                // DeleteConfirmListener reads the book back from this tag, so it must be set
                // before any click can reach it.
                ok.setTag(book);
                ok.setOnClickListener(new DeleteConfirmListener(this, dlg2, deleteBookSource));
                close.setOnClickListener(new DialogDismissListener(this, dlg2));

                dlg2.show();
                Window window = dlg2.getWindow();
                // A transparent ColorDrawable replaces the window's default background, so only
                // the custom layout's own drawing is visible.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                window.setBackgroundDrawable(dw);
                dlg2.setContentView(v2);
            }
        }
    }
