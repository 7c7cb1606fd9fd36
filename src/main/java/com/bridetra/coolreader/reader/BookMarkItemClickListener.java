/*
 * Handles a tap on a bookmark row by returning that bookmark to the hosting tab activity as its
 * result and closing the bookmark screen with a slide animation.
 */
package com.bridetra.coolreader.reader;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.Bookmark;

class BookMarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookMarkActivity bookMarkActivity;

    BookMarkItemClickListener(BookMarkActivity bookMarkActivity) {
        this.bookMarkActivity = bookMarkActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the list headers, so headerCount is subtracted to get the adapter
        // index; taps past the adapter's items are ignored.
        if(position - this.bookMarkActivity.headerCount < this.bookMarkActivity.adapter.getCount()) {
            Bookmark bookmark = (Bookmark)this.bookMarkActivity.adapter.getItem(position - this.bookMarkActivity.headerCount);
            Intent intent = new Intent();
            intent.putExtra("key_is_catalog", false);
            intent.putExtra("key_click_bookmark", bookmark);
            ((CatalogBookMarkTab)this.bookMarkActivity.getParent()).setResult(-1, intent);
            this.bookMarkActivity.finish();
            this.bookMarkActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.push_right_out);
        }

    }
}
