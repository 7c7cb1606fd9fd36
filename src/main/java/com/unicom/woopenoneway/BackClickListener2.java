package com.unicom.woopenoneway;

import android.app.Activity;
import android.view.View;

/** The success screen's back button closes it like the back key. */
final class BackClickListener2 implements View.OnClickListener {
	private Activity activity;

	BackClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
