/*
 * Shows a fixed web page in a WebView with JavaScript enabled, and hands the back button, retry
 * button and both web clients to helper classes that each receive this activity. The error view
 * starts hidden and the load flag starts false.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.coolreader.R;

public class GameSpreadActivity extends Activity {

	protected String pageUrl;
	private Button backButton;
	/**
	 * Fields without private can be reached by the helper classes in this package that are given
	 * this activity.
	 */
	WebView webView;
	View loadingView, errorView;
	private Button retryButton;
	boolean loadFailed;

	private String homeUrl = "http://games.example/wap/?pageid=S8ndyg8j";
	String spreadUrl = "http://jump.example/jump/?pageid=Hdkicssp&p_tag=59237";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		setContentView(R.layout.game_spread);
		View headView = findViewById(R.id.gamespread_header);
		if (headView != null) {
			backButton = (Button) headView.findViewById(R.id.back);
			backButton.setOnClickListener(new GameSpreadBackListener(this));

			TextView titleView = (TextView) headView.findViewById(R.id.title);
			titleView.setText(R.string.game_spread_title);
		}

		loadFailed = false;
		webView = (WebView) findViewById(R.id.gamespreadWebview);
		loadingView = findViewById(R.id.gamespreadLoading);
		errorView = findViewById(R.id.gamespreadError);
		errorView.setVisibility(View.GONE);
		retryButton = (Button) findViewById(R.id.gamespreadRetryButton);
		// Loading starts here, before the retry listener and web clients are attached.
		webView.loadUrl(homeUrl);

		retryButton.setOnClickListener(new GameSpreadRetryListener(this));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setNeedInitialFocus(false);
		webView.setWebChromeClient(new GameSpreadChromeClient(this));
		webView.setWebViewClient(new GameSpreadWebClient(this));

	}

	
}
