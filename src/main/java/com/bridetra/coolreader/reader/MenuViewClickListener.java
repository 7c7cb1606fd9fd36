/*
 * Opens or closes the reader's menu on each click of the menu view through BookView.toggleMenu.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

class MenuViewClickListener implements View.OnClickListener {
    final BookView bookView;

    MenuViewClickListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onClick(View view) {
        this.bookView.logger.info("mMenuView.setOnClickListener xxx ");
        this.bookView.toggleMenu();
    }
}
