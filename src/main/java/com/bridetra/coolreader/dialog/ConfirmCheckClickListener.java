/*
 * Button handler for the login-hint dialog: it always dismisses that dialog, and only when the
 * given check box is ticked it records the message through ReaderUtils.recordAutoBuyChapter with
 * the stored context.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.bridetra.coolreader.util.ReaderUtils;

class ConfirmCheckClickListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final CheckBox checkBox;
	final Context context;
	final String message;

	ConfirmCheckClickListener(DialogManager dm, CheckBox checkBox,
			Context context, String message) {
		this.dialogManager = dm;
		this.checkBox = checkBox;
		this.context = context;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		dialogManager.loginHintDialog.dismiss();
		// The checked state is read at click time, not at construction.
		if (checkBox.isChecked()) {
			ReaderUtils.recordAutoBuyChapter(context, message);
		}
	}

}
