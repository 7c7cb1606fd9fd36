package com.unicom.woopenoneway.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

/**
 * The payment screens' dialogs. An alert ends the payment: its button returns the screen's result
 * (code 1000, "result" = the given result, "errorstr" = the message) and closes the screen. A
 * confirm dialog posts okWhat or cancelWhat (none when negative) to the handler.
 */
public class DialogUtil {

	public static void showAlert(final Activity activity, final String message, AlertDialog previous,
			final int result) {
		if (previous != null) {
			previous.dismiss();
		}
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("result", result);
						intent.putExtra("errorstr", message);
						activity.setResult(1000, intent);
						activity.finish();
					}
				}).show();
	}

	public static void showConfirm(Activity activity, String message, final Handler handler, final int okWhat,
			final int cancelWhat) {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(okWhat);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancelWhat >= 0) {
							handler.sendEmptyMessage(cancelWhat);
						}
					}
				}).show();
	}

	public static void showProgress(String message, ProgressDialog dialog, Activity activity) {
		if (activity.isFinishing()) {
			return;
		}
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}
}
