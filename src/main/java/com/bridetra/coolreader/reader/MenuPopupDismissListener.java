/*
 * When the menu popup is dismissed, clears the page view's menu-shown flag, if the page view
 * exists, and returns the reader to fullscreen.
 */
package com.bridetra.coolreader.reader;

import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    final BookView bookView;

    MenuPopupDismissListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onDismiss() {
        if(this.bookView.bookView != null) {
            this.bookView.bookView.isMenuShow = false;
        }

        this.bookView.logger.info("mMenuPopWindow.setOnDismissListener xxx ");
        this.bookView.enableFullscreen();
    }
}
