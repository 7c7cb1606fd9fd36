package com.unicom.woopenoneway;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.woopenoneway.util.ResourceLookup;

/**
 * Asks for the user's number when no way found it (message 9). PhoneNumberClickListener checks
 * it; PageHost hands it on to the user check. Cancel ends the payment (message 17).
 */
final class PhoneInputDialog extends Dialog {
	Context context;
	Handler handler;
	EditText phoneInput;
	String phoneNumber = "";
	// Shown while the typed number is handed on.
	ProgressDialog messageDialog;

	PhoneInputDialog(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		setCancelable(false);
		setTitle(ResourceLookup.getIdentifier(context, "unicom_prompt", "string"));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(context);
		label.setText(ResourceLookup.getIdentifier(context, "unicom_enter_right_phonenumber", "string"));
		layout.addView(label);
		phoneInput = new EditText(context);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		layout.addView(phoneInput);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new PhoneNumberClickListener(this));
		layout.addView(ok);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				PhoneInputDialog.this.handler.sendEmptyMessage(17);
			}
		});
		layout.addView(cancel);
		setContentView(layout);

		messageDialog = new ProgressDialog(context);
		messageDialog.setCancelable(false);
		messageDialog.setMessage(context.getString(
				ResourceLookup.getIdentifier(context, "unicom_authentication", "string")));
	}
}
