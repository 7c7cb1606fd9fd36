/*
 * Logs and then toggles the reader's menu for each touch event on the menu view, returning false
 * so the event is not consumed.
 */
package com.bridetra.coolreader.reader;

import android.view.MotionEvent;
import android.view.View;

class MenuViewLogTouchListener implements View.OnTouchListener {
    final BookView bookView;

    MenuViewLogTouchListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.bookView.logger.info("mMenuView.setOnTouchListener xxx ");
        this.bookView.toggleMenu();
        return false;
    }
}
