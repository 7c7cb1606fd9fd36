/*
 * Shows a web page in a UICustomWebView under a title bar whose back button closes the screen; the
 * url and title come from the launching intent's extras and are applied in onResume. setupWebView
 * wires the web view to its loading and retry views and to this activity's handler. Its cache is
 * cleared in finish, and cleared again before the view is destroyed in onDestroy.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderUtils;

public class UIWebSubActivity extends UIBaseActivity implements PaymentListener {
	
    Context context;
    UICustomWebView webView;
	private boolean loaded = false;
	protected boolean closed = false;
	private TextView titleView;
	
	String urlFlag="0";
	
	public void onClick(View view){

		view.getId();

	}

	Logger configStore = Logger.getLogger(BookStoreActivity.class.getName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(R.layout.uiwebview);
		ReaderUtils.resetReaderMode();
		
		View titleBar = findViewById(R.id.titleBar);
		titleView = (TextView) titleBar.findViewById(R.id.common_title_TextView);
		Button backButton = (Button) titleBar.findViewById(R.id.common_title_backBtn);
		
		titleBar.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new UIWebSubClickListener(this));
		
		SharedPreferences sharedPreferences = getSharedPreferences("bookstore.ini", Context.MODE_PRIVATE);
		Boolean isFrist=sharedPreferences.getBoolean("FIRST",true);
		
		webView = setupWebView(true);
		
		if(UserService.getUserServiceInterface().getUserInfo() == null){
			
		}
		
	}

	final void closeActivity() {
		finish();
	}

	/**
	 * The progress views must be attached to the view's fields before setup is called; clicks on
	 * the action button go to the web view itself.
	 */
	private UICustomWebView setupWebView(boolean loadUrl) {
		UICustomWebView view = (UICustomWebView) findViewById(R.id.main_webview);
		if (true == loadUrl) {
			view.retryView = findViewById(R.id.bookstoreProgress_retry_view);
			view.loadingView = findViewById(R.id.bookstoreProgress_loading_view);
			view.loadingView.setVisibility(View.GONE);
			view.errorText = (TextView) view.loadingView.findViewById(R.id.bookstoreProgress_errorText);
			view.actionButton = (Button) findViewById(R.id.bookstoreProgress_actionButton);
			view.actionButton.setOnClickListener(view);

			view.setup(this.handler, this);
		}
		return view;
	}

	@Override
	public void onUpdate(int action, Object obj) {
	}
	
	@Override
	public void onResult(int state, int responseType, String desc) {}

	/**
	 * Created with the object, so it already exists when onCreate passes it to setup.
	 */
	public Handler handler = new UIWebSubHandler(this);

	
	@Override
	public void finish() {
		if(webView != null){
			webView.clearCache(true);
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView != null){
			webView.clearCache(true);
			webView.removeJavascriptInterface("DuoCoolJsBridge");
			webView.destroy();
		}
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event still goes to the base class after the screen is closed.
			closeActivity();
		}
		return super.onKeyDown(keyCode, msg);
	}
	private String flag = null;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// onNewIntent does not replace the intent, so this always reads the one that started the
		// activity.
		Intent intent = getIntent();
		if(intent != null){
			String url = intent.getStringExtra("url");
			String title = intent.getStringExtra("title");
			// Without both extras, the title and page stay unset.
			if(url == null || title == null){
				return ;
			}
			flag = intent.getStringExtra("flag");
			titleView.setText(title);
			webView.setFallbackUrl(url);
			// The fallback url is refreshed on every resume, but the page loads only once, so
			// coming back does not reload it.
			if(!loaded){
				webView.loadUrl(url);
				loaded = true;
			}
		}
	}
}
