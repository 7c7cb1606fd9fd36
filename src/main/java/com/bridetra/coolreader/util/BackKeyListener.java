package com.bridetra.coolreader.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final BookStoreHomePage owner;

    BackKeyListener(BookStoreHomePage owner) {
        this.owner = owner;
    }

    // Consumes the first (non-repeated) back key press so it does not close the dialog.
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys and repeats return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        return true;
    }
}
