/*
 * Web client for GameSpreadActivity. On a load error it stores the failing URL as pageUrl for
 * retry, hides the web view, shows the error view, sets loadFailed and hides the loading view. Any
 * navigation the page starts goes to an external VIEW intent instead of loading in place.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameSpreadWebClient extends WebViewClient {

	final GameSpreadActivity activity;

	GameSpreadWebClient(GameSpreadActivity paramGameSpreadActivity) {
		this.activity = paramGameSpreadActivity;
	}

	public void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		activity.pageUrl = paramString2;
		
		paramWebView.setVisibility(View.GONE);
		this.activity.errorView.setVisibility(View.VISIBLE);

		this.activity.loadFailed = true;
		
		if (this.activity.loadingView != null
				&& this.activity.loadingView.getVisibility() != View.GONE)
			this.activity.loadingView.setVisibility(View.GONE);
		super.onReceivedError(paramWebView, paramInt, paramString1,
				paramString2);

	}

	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		// The requested URL is ignored, and the intent always opens spreadUrl.
		Intent localIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(this.activity.spreadUrl));
		this.activity.startActivity(localIntent);
		// Returning true stops the WebView from loading the link itself.
		return true;
	}
}
