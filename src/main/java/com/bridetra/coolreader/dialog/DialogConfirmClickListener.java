/*
 * Dismisses the owner's unlock dialog and sends 200 to the handler, which must not be null here.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class DialogConfirmClickListener implements android.view.View.OnClickListener {

    final DialogManager owner;
    final Handler handler;

    DialogConfirmClickListener(DialogManager owner, Handler handler){
        this.owner = owner;
        this.handler = handler;
    }

    public void onClick(View v) {

        owner.unlockDialog.dismiss();
        handler.sendEmptyMessage(200);

    }

}
