package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 为需要被关闭的view注册点击事件，关闭dialog
 *
 */
class DismissDialogListener implements View.OnClickListener {
    final BookItemLongClickListener owner;
    final Dialog dialog;

    /**
     * This is attached to the cancel icon of the long-press dialog.
     */
    DismissDialogListener(BookItemLongClickListener owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // A click only dismisses the dialog and changes nothing else.
        this.dialog.dismiss();
    }
}
