/*
 * Closes the reader screen when its close control is clicked, playing the same slide-in-left and
 * push-right-out transition used by the other screens.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.R;

class BookViewCloseClickListener implements View.OnClickListener {
    final BookView bookView;

    BookViewCloseClickListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onClick(View view) {
        this.bookView.finish();
        this.bookView.overridePendingTransition(R.anim.slide_in_left, R.anim.push_right_out);
    }
}
