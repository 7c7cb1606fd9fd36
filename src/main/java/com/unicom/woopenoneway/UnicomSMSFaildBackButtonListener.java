package com.unicom.woopenoneway;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The failure screen's back button: like the back key, "result" 2 (do not pay again). */
final class UnicomSMSFaildBackButtonListener implements View.OnClickListener {
	private Activity activity;

	UnicomSMSFaildBackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("result", 2);
		this.activity.setResult(3000, data);
		this.activity.finish();
	}
}
