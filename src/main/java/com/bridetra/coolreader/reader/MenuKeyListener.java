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
        this.bookView.log.info("mMenuView.setOnKeyListener keyCode=" + keyCode + ";mMenuPopWindow.isShowing()=" + this.bookView.menuPopup.isShowing());
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            if(this.bookView.menuPopup != null && this.bookView.menuPopup.isShowing()) {
                this.bookView.toggleMenu();
            }
        } else if(keyCode == KeyEvent.KEYCODE_BACK && this.bookView.menuPopup != null && this.bookView.menuPopup.isShowing()) {
            this.bookView.toggleMenu();
        }

        return false;
    }
}
