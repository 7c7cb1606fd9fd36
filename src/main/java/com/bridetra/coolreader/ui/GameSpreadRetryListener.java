/*
 * Retry handler: it hides the error and web views, shows the loading view, clears loadFailed and
 * reloads pageUrl, the URL recorded at the last error.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

class GameSpreadRetryListener implements OnClickListener {

	final GameSpreadActivity activity;

	GameSpreadRetryListener(GameSpreadActivity paramGameSpreadActivity) {
		this.activity = paramGameSpreadActivity;
	}

	public void onClick(View paramView) {
		activity.errorView.setVisibility(View.GONE);
		activity.webView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		// loadFailed is cleared before loading so the chrome client can reveal the page once
		// progress reaches 100.
		activity.loadFailed = false;
		activity.webView.loadUrl(activity.pageUrl);
	}
}
