/*
 * Closes the given dialog and then finishes the owner's context. That context must be a
 * BookStoreActivity, or the cast throws ClassCastException after the dialog is already dismissed.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.view.View;

import com.bridetra.coolreader.ui.BookStoreActivity;

class DismissAndFinishClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BookStoreHomePage owner;

    DismissAndFinishClickListener(BookStoreHomePage owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        ((BookStoreActivity) this.owner.context).finish();
    }
}
