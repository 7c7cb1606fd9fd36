/*
 * Handles the confirm click in PhoneInputDialog. The trimmed input is stored on the dialog, and
 * only a value of exactly 11 characters shows the message dialog and starts a PageHost thread; any
 * other length shows a toast instead.
 */
package com.unicom.woopenoneway;

import android.view.View;
import android.widget.Toast;

import com.unicom.woopenoneway.util.ResourceLookup;

final class PhoneNumberClickListener implements View.OnClickListener {
    private PhoneInputDialog dialog;

    PhoneNumberClickListener(PhoneInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.phoneNumber = this.dialog.phoneInput.getText().toString().trim();
        if (this.dialog.phoneNumber.length() != 11) {
            Toast.makeText(this.dialog.context, ResourceLookup.getIdentifier(this.dialog.context, "unicom_enter_right_phonenumber", "string"), 0).show();
        } else {
        	this.dialog.messageDialog.show();
            (new Thread(new PageHost(this.dialog))).start();
        }

    }
}
