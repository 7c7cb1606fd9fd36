/*
 * Exits the app from the bookshelf activity: turns off the debug flag, stores the version name and
 * clears USER_EXIT on the first exit, then finishes the activity and resets the tab manager.
 */
package com.bridetra.coolreader.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.util.MainTabManager;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.dialog.DensityUtil;

/**
 * 退出事件监听
 */
class ExitClickListener implements View.OnClickListener {

	final BookStandActivity activity ;
	ExitClickListener(final BookStandActivity owner) {
		this.activity = owner ;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences settings = ReaderApplication.getInstance().getSharedPreferences(
						"coolreader.ini",
						BookStandActivity.MODE_PRIVATE);
		// The update download with argument 2 runs only while debug is on and USER_EXIT is true or
		// unset; the debug flag is false afterwards either way.
		if (ReaderConstants.debugEnabled
				&& settings.getBoolean("USER_EXIT", true)) {
			ReaderConstants.debugEnabled = false;
			ReaderUtils.downloadUpdateApk(2);
		} else {
			ReaderConstants.debugEnabled = false;
		}
		if (settings.getBoolean("USER_EXIT", true)) {
			String nowVersion = DensityUtil.getVersionName();
			settings.edit()
					.putString("exit_version", nowVersion)
					.commit();
			settings.edit().putBoolean("USER_EXIT", false)
					.commit();
		}
		// setExiting is called before finish, and the tab manager is reset only after the activity
		// has been told to finish.
		activity.setExiting(true);
		activity.finish();
		MainTabManager.getInstance().reset();
	}
	
}
