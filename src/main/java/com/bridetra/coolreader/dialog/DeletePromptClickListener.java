/*
 * Dismisses the owner's batch dialog and signals the handler by mode: 200 for mode 1 when filePath
 * is empty, 300 for mode 3 whenever the handler is present; any other mode only closes the dialog.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

import com.bridetra.coolreader.util.CommonUtils;

class DeletePromptClickListener   implements android.view.View.OnClickListener {

    final Handler handler;
    final String filePath;
    final int mode;
    final DialogManager owner;

    DeletePromptClickListener(DialogManager owner, String filePath, int mode, Handler handler){
        this.owner = owner;
        this.filePath = filePath;
        this.mode = mode;
        this.handler = handler;
    }

    public void onClick(View v) {
        owner.batchBuyDialog.dismiss();
        if (CommonUtils.isEmptyString(filePath)) {
            if (mode == 1) {
                handler.sendEmptyMessage(200);
            }
        }

        if (!CommonUtils.isEmptyObject(handler)) {
            if (mode == 3) {
                handler.sendEmptyMessage(300);
            }
        }
    }

}
