/*
 * Dialog key listener that calls cancelAll on the shared network request manager whenever the
 * dialog receives any key event, including both key down and key up.
 */
package com.bridetra.coolreader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridetra.coolreader.net.NetRequestManagerHolder;

final class CancelRequestsKeyListener implements
        DialogInterface.OnKeyListener {
    final UserRechargeCenterWebActivity activity;

    CancelRequestsKeyListener(UserRechargeCenterWebActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent event) {
        NetRequestManagerHolder.getManager().cancelAll();
        // Returning false leaves the key unconsumed, so the dialog still handles it normally, for
        // example closing on Back.
        return false;
    }
}
