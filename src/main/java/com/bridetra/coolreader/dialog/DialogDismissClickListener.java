/*
 * Dismisses the owner's unlock dialog and, only when a handler was given, sends it 109.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener {

    final DialogManager owner;
    final Handler handler;

    DialogDismissClickListener(DialogManager owner, Handler handler){
        this.owner = owner;
        this.handler = handler;
    }

    public void onClick(View v) {
        owner.unlockDialog.dismiss();

        if (handler != null){
            handler.sendEmptyMessage(109);
        }
    }

}
