/*
 * Exits the app from the bookshelf: clears the debug flag, records the exit once in the
 * coolreader.ini preferences, marks the context activity as exiting, finishes it and resets the
 * tab manager.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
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
class ContextExitClickListener implements View.OnClickListener {

	final Context context ;
	final BookStandActivity activity ; 
	ContextExitClickListener(final BookStandActivity owner,final Context context) {
		this.activity = owner ;
		this.context = context ;
	}
	@Override
	public void onClick(View v) {
		
		SharedPreferences settings = ReaderApplication.getInstance()
				.getSharedPreferences("coolreader.ini",
						BookStandActivity.MODE_PRIVATE);
		// When debug is on and USER_EXIT is still true or absent, downloadUpdateApk(2) runs before
		// the flag is cleared; the flag ends up false in every case.
		if (ReaderConstants.debugEnabled
				&& settings.getBoolean("USER_EXIT", true)) {

			ReaderConstants.debugEnabled = false;
			ReaderUtils.downloadUpdateApk(2);
		} else {
			ReaderConstants.debugEnabled = false;
		}
		// USER_EXIT defaults to true, so the first exit stores the current version name and flips
		// the flag to false; later exits skip both this block and the update call.
		if (settings.getBoolean("USER_EXIT", true)) {
			String nowVersion = DensityUtil.getVersionName();
			settings.edit()
					.putString("exit_version", nowVersion)
					.commit();
			settings.edit().putBoolean("USER_EXIT", false)
					.commit();
		}
		
		((UIBaseActivity) context).setExiting(true);
		((UIBaseActivity) context).finish();
		MainTabManager.getInstance().reset();
	}
	
}
