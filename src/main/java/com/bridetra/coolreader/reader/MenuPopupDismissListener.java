package com.bridetra.coolreader.reader;

import android.widget.PopupWindow;

class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    final BookView bookView;

    MenuPopupDismissListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onDismiss() {
        if(this.bookView.bookPanel != null) {
            this.bookView.bookPanel.menuVisible = false;
        }

        this.bookView.log.info("mMenuPopWindow.setOnDismissListener xxx ");
        this.bookView.onMenuDismissed();
    }
}
