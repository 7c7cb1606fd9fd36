/*
 * Closes the purchase dialog when the back key reaches it and, if the book view is not marked
 * opened, also closes the book and finishes the hosting BookView activity.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.CommonUtils;

class BackKeyListener  implements DialogInterface.OnKeyListener{

    final Context context;
    final DialogManager owner;

    BackKeyListener( DialogManager owner, Context context){
        this.owner = owner;
        this.context = context;
    }


    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                owner.buyBookDialog.dismiss();
                // Cleared so the owner no longer keeps a reference to the dialog that was just
                // dismissed.
                owner.buyBookDialog = null;

                CommonUtils.resetReaderMode();
                if (!BookViewController.getInstance().opened) {
                    BookViewController.getInstance().closeBook();
                    if (context instanceof BookView) {
                        ((BookView) context).finish();
                    }
                }
                break;
            default:
                break;
        }

        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs after this.
        return false;
    }

}
