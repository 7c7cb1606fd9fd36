/*
 * On a long press of a bookmark row, asks for confirmation before deleting it, wiring the confirm
 * and cancel handlers to the dialog.
 */
package com.bridetra.coolreader.reader;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.Bookmark;

class BookMarkItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookMarkActivity bookMarkActivity;

    BookMarkItemLongClickListener(BookMarkActivity bookMarkActivity) {
        this.bookMarkActivity = bookMarkActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the activity's bookmark list after subtracting the header rows.
        Bookmark bookmark = (Bookmark)this.bookMarkActivity.bookmarks.get(position - this.bookMarkActivity.headerCount);
        (new AlertDialog.Builder(this.bookMarkActivity)).setTitle(R.string.bookview_delete_bookmarktip).setPositiveButton(17039379, new BookMarkDeleteConfirmListener(this, bookmark)).setNegativeButton(17039369, new BookMarkDeleteCancelListener(this)).create().show();
        // Returning true consumes the long press so the row's normal click does not also fire.
        return true;
    }
}
