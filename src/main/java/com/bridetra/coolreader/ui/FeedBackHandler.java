/*
 * Feedback-screen handler: message 1 opens UserLoginActivity with login_from_action set to
 * "user_center" and finishes the feedback activity, and other codes are ignored.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class FeedBackHandler extends Handler {
	final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity paramFeedBackActivity) {
		this.activity = paramFeedBackActivity;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
			
		case 1:
			Intent intent = new Intent();
			intent.putExtra("login_from_action", "user_center");
			intent.setClass(this.activity, UserLoginActivity.class);
			this.activity.startActivity(intent);
			// Finishing after the start leaves login in place of feedback, so going back from
			// login does not return to this screen.
			this.activity.finish();
			return;
		}
	}
}
