package com.bridetra.coolreader.ui;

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
		if (getSharedPreferences("coolreader.ini", 0).getBoolean("SHOULD_CREATE_SHORTCUT", true)) {
			new ShortcutCreateThread(this).start();
		}
	}
}
