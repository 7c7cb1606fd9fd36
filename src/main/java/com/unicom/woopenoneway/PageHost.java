package com.unicom.woopenoneway;

import android.os.Message;

/** Hands the typed number on to the user check (message 12) and closes the input dialogs. */
final class PageHost implements Runnable {
	private PhoneInputDialog dialog;

	PageHost(PhoneInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.messageDialog.dismiss();
				dialog.dismiss();
			}
		});
		Message message = new Message();
		message.what = 12;
		message.obj = this.dialog.phoneNumber;
		this.dialog.handler.sendMessage(message);
	}
}
