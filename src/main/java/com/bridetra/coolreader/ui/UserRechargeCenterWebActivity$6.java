package com.bridetra.coolreader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridetra.coolreader.net.NetRequestManagerHolder;

final class UserRechargeCenterWebActivity$6 implements
        DialogInterface.OnKeyListener {
    final UserRechargeCenterWebActivity this$0;

    UserRechargeCenterWebActivity$6(UserRechargeCenterWebActivity activity) {
        this.this$0 = activity;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode,
            KeyEvent event) {
        NetRequestManagerHolder.getManager().cancelAll();
        return false;
    }
}
