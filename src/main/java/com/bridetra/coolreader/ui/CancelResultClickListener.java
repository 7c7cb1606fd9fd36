/*
 * Click handler that sets result code 11200 and then finishes RechargetypeThi, so the launching
 * activity receives that code.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

class CancelResultClickListener implements View.OnClickListener {
	final RechargetypeThi activity;

	CancelResultClickListener(RechargetypeThi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(11200);
		activity.finish();
	}

}
