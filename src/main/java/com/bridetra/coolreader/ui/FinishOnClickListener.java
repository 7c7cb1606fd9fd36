/*
 * Closes the AboutActivity on click, with overridePendingTransition called right after finish so
 * the exit plays the slide-back animations.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

import com.bridetra.coolreader.R;

class FinishOnClickListener implements View.OnClickListener {
	final AboutActivity activity;
	
	FinishOnClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
}
