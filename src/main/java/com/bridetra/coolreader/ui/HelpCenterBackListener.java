/*
 * Click handler that finishes HelpCenterActivity and then plays the zoom-in/zoom-out transition.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.coolreader.R;

class HelpCenterBackListener implements OnClickListener {

	final HelpCenterActivity activity;

	HelpCenterBackListener(HelpCenterActivity paramHelpCenterActivity) {
		this.activity = paramHelpCenterActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
		// This is called after finish() so it replaces the default close animation.
		this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}
}
