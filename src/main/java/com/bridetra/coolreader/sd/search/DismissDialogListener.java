/*
 * Dismisses the shared static SearchUtil dialog on click and clears the reference; does nothing
 * when none is open.
 */
package com.bridetra.coolreader.sd.search;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (SearchUtil.dialog != null) {
			SearchUtil.dialog.dismiss();
			SearchUtil.dialog = null;
		}
	}
}
