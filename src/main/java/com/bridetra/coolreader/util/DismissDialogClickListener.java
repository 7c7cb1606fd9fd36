/*
 * Dismisses the dialog it was built with on any click, and takes no other action on the page or
 * activity.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BookStoreHomePage owner;

    DismissDialogClickListener(BookStoreHomePage owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
