package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.util.MainTabManager;

/**
 * The main screen: hosts the four tabs (bookshelf, bookstore, user centre, settings) that
 * MainTabManager adds and styles, and asks the launcher once for a home-screen shortcut.
 */
public class MainActivity extends UITabActivity {
	// Told by ShortcutCreateThread when the shortcut was requested.
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		handler = new ShortcutDoneHandler(this);
		MainTabManager.getInstance().attachActivity(this);
		forwardPushMessage(getIntent());
		if (getSharedPreferences("coolreader.ini", 0).getBoolean("SHOULD_CREATE_SHORTCUT", true)) {
			new ShortcutCreateThread(this).start();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		forwardPushMessage(intent);
	}

	/**
	 * Hands the extras of an intent with a push message ("flag_pushmsg") on to the bookshelf tab,
	 * which opens what the message names; the message is handled once.
	 */
	private void forwardPushMessage(Intent intent) {
		if (intent.getStringExtra("flag_pushmsg") != null) {
			MainTabManager.getInstance().forwardBundleExtras(this, BookStandActivity.class, intent.getExtras());
			intent.removeExtra("flag_pushmsg");
		}
	}
}
