/*
 * Click handler that opens the stored URL through an ACTION_VIEW intent, then dismisses the dialog
 * and finishes SettingActivity.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlAndFinishListener implements View.OnClickListener {
	final SettingActivity activity;
	final String url;
	final Dialog dialog;

	OpenUrlAndFinishListener(SettingActivity activity, String url,
							 Dialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// If no app can handle the URL, startActivity throws ActivityNotFoundException and the
		// dismiss and finish below are not reached.
		activity.startActivity(it);
		dialog.dismiss();
		activity.finish();
	}

}
