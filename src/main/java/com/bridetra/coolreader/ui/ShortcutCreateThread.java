/*
 * Background thread that adds a home-screen shortcut for the app if the launcher does not list
 * one. hasShortcut queries the launcher's favorites provider for a row titled with the app name.
 * If none exists, run broadcasts an INSTALL_SHORTCUT intent that launches SplashActivity and sends
 * message 0 to the activity's handler. The query runs on this thread, not the main thread.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.SplashActivity;

class ShortcutCreateThread extends Thread {
	
	final MainActivity activity;

	ShortcutCreateThread(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	/**
	 * 判断快捷方式是否存在
	 */
	private boolean hasShortcut() {
		boolean exist = false;
		Uri localUri = null;
		// From API level 8 the launcher2 settings provider is queried; earlier releases use the
		// launcher settings provider.
		if (Build.VERSION.SDK_INT >= 8)
			localUri = Uri
					.parse("content://com.android.launcher2.settings/favorites?notify=true");
		else
			localUri = Uri
					.parse("content://com.android.launcher.settings/favorites?notify=true");

		// Rows are matched only on a title equal to app_name. A null cursor, or one with no rows,
		// counts as no shortcut.
		Cursor localCursor = this.activity.getApplicationContext()
				.getContentResolver()
				.query(localUri, new String[] { "title", "iconResource" },
						"title=?", new String[] { this.activity.getString(R.string.app_name)}, null);

		if ((localCursor != null) && (localCursor.getCount() > 0))
			exist = true;

		// The cursor is closed whether or not a match was found.
		if (localCursor != null)
			localCursor.close();

		return exist;
	}

	public void run() {
		if(!hasShortcut()){
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			// The intent uses the same action, category and flags as a launcher start, so the
			// shortcut opens the app as its icon does.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(this.activity.getApplicationContext(),
					SplashActivity.class);
			Intent localIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			localIntent.putExtra("android.intent.extra.shortcut.NAME",
					this.activity.getString(R.string.app_name));
			// duplicate false asks the launcher not to add a second copy of the shortcut.
			localIntent.putExtra("duplicate", false);
			localIntent
					.putExtra("android.intent.extra.shortcut.INTENT", intent);
			localIntent
					.putExtra(
							"android.intent.extra.shortcut.ICON_RESOURCE",
							Intent.ShortcutIconResource.fromContext(
									this.activity, R.drawable.icon));
			this.activity.sendBroadcast(localIntent);
			// The handler is notified only after a broadcast, and nothing is sent when a shortcut
			// already exists.
			this.activity.handler.sendEmptyMessage(0);
		}
		
	}

}
