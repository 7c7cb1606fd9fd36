/*
 * Closes the reader's menu popup when the menu or back key reaches the view this listener is set
 * on while the popup is showing.
 */
package com.bridetra.coolreader.reader;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
    final BookView bookView;

    MenuKeyListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        this.bookView.logger.info("mMenuView.setOnKeyListener keyCode=" + keyCode + ";mMenuPopWindow.isShowing()=" + this.bookView.popupWindow.isShowing());
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            if(this.bookView.popupWindow != null && this.bookView.popupWindow.isShowing()) {
                this.bookView.toggleMenu();
            }
        } else if(keyCode == KeyEvent.KEYCODE_BACK && this.bookView.popupWindow != null && this.bookView.popupWindow.isShowing()) {
            this.bookView.toggleMenu();
        }

        // Returning false never consumes the key, so it still reaches the activity's own handling
        // after the menu closes.
        return false;
    }
}
