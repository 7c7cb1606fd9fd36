/*
 * Progress hook that swaps GameSpreadActivity between its loading view and its web view. Below 100
 * the loading view shows and the page is hidden. At 100 the loading view hides, and the page shows
 * unless loadFailed is set. The null and visibility checks skip redundant or impossible calls.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameSpreadChromeClient extends WebChromeClient {

	final GameSpreadActivity activity;

	GameSpreadChromeClient(GameSpreadActivity paramGameSpreadActivity) {
		this.activity = paramGameSpreadActivity;
	}

	public void onProgressChanged(WebView paramWebView, int paramInt) {

		if (paramInt == 100) {
			if (activity.loadingView != null
					&& activity.loadingView.getVisibility() != View.GONE)
				activity.loadingView.setVisibility(View.GONE);
			// loadFailed, set by GameSpreadWebClient on an error, keeps the page hidden behind the
			// error view even when progress reports 100.
			if (activity.webView != null
					&& activity.webView.getVisibility() != View.VISIBLE
					&& !activity.loadFailed)
				activity.webView.setVisibility(View.VISIBLE);
		} else {
			if (activity.loadingView != null
					&& activity.loadingView.getVisibility() != View.VISIBLE)
				activity.loadingView.setVisibility(View.VISIBLE);
			if (activity.webView != null
					&& activity.webView.getVisibility() != View.GONE)
				activity.webView.setVisibility(View.GONE);
		}
	}

}
