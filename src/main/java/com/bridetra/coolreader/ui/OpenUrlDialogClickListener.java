/*
 * Dialog button handler that first checks the global debugEnabled flag. If the flag is set, it
 * clears it and calls CommonUtils.downloadUpdateApk(1). It then dismisses the dialog and opens the
 * URL with ACTION_VIEW, leaving SettingActivity open.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;

class OpenUrlDialogClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	final String url;

	OpenUrlDialogClickListener(SettingActivity activity, Dialog dialog,
							   String url) {
		this.activity = activity;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		if (ReaderConstants.debugEnabled) {
			// The flag is cleared before the call, so a later click does not call the download
			// again.
			ReaderConstants.debugEnabled = false;
			CommonUtils.downloadUpdateApk(1);
		}

		dialog.dismiss();
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

}
