package com.unicom.woopenoneway;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The failure screen's "pay again" button: "result" 1, the payment screen takes a new try. */
final class UnicomSMSPayAgainButtonListener implements View.OnClickListener {
	private Activity activity;

	UnicomSMSPayAgainButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent data = new Intent();
		data.putExtra("result", 1);
		this.activity.setResult(3000, data);
		this.activity.finish();
	}
}
