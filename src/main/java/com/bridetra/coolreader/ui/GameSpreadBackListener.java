/*
 * Click handler that finishes GameSpreadActivity and then plays the zoom-in/zoom-out transition.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.coolreader.R;

class GameSpreadBackListener implements OnClickListener {

	final GameSpreadActivity activity;

	GameSpreadBackListener(GameSpreadActivity paramGameSpreadActivity) {
		this.activity = paramGameSpreadActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
		// This comes after finish() so the zoom pair overrides the default exit animation.
		this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

}
