/*
 * Dismisses the dialog it was built with; BookStandDeleteListener wires it to the confirmation's
 * close icon, leaving the book in place.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

        final BookStandDeleteListener owner;
        private Dialog dialog;

        DialogDismissListener(BookStandDeleteListener owner, Dialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
