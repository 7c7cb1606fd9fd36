/*
 * Dismisses the dialog and then opens the stored url with an ACTION_VIEW intent from the owner's
 * context, and the activity stays open. The dialog is already closed if no activity can handle the
 * url.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BookStoreHomePage owner;
    final String url;

    OpenUrlDialogClickListener(BookStoreHomePage owner, Dialog dialog, String str) {
        this.owner = owner;
        this.dialog = dialog;
        this.url = str;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        Uri uri = Uri.parse(this.url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        this.owner.context.startActivity(it);
    }
}
