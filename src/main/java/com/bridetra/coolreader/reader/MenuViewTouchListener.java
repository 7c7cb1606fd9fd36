/*
 * Toggles the reader's menu for each touch event on the view, leaving the event unconsumed by
 * returning false.
 */
package com.bridetra.coolreader.reader;

import android.view.MotionEvent;
import android.view.View;

class MenuViewTouchListener implements View.OnTouchListener {
    final BookView bookView;

    MenuViewTouchListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.bookView.toggleMenu();
        return false;
    }
}
