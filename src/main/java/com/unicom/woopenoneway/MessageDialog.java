package com.unicom.woopenoneway;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/** Shows a text of the payment flow (message 10) until the user closes it. */
final class MessageDialog extends AlertDialog {

	MessageDialog(Context context, String text, Handler handler) {
		super(context);
		setMessage(text);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(DialogInterface.OnClickListener) null);
	}
}
