/*
 * Opens the stored url with an ACTION_VIEW intent, then dismisses the dialog and finishes the
 * owner's context, which must be a BookStoreActivity. startActivity runs first, so if no activity
 * can handle the url it throws before the dialog closes or the activity finishes.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bridetra.coolreader.ui.BookStoreActivity;

class OpenUrlAndExitClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BookStoreHomePage owner;
    final String url;

    OpenUrlAndExitClickListener(BookStoreHomePage owner, String str, Dialog dialog) {
        this.owner = owner;
        this.url = str;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.owner.log.debug("test url onclick :" + this.url);
        Uri uri = Uri.parse(this.url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        this.owner.context.startActivity(it);
        this.dialog.dismiss();
        ((BookStoreActivity) this.owner.context).finish();
    }
}
