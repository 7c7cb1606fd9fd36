/*
 * Closes a dialog when it is cancelled; SearchActivity passes one to every SearchProgressDialog it
 * creates.
 */
package com.bridetra.coolreader.sd.search;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    final SearchActivity activity;
    
    CancelDismissListener(SearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
