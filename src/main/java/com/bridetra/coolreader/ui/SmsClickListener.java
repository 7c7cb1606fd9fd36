package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 短信充值点击监听器
 */
class SmsClickListener implements View.OnClickListener {
	final RechargetypFirst activity;
	final String phoneNumber;

	SmsClickListener(RechargetypFirst activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View view) {
		// Opens an SMS composer addressed to phoneNumber through the smsto: scheme; the user still
		// has to send it.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
		activity.startActivity(sendIntent);
	}

}
