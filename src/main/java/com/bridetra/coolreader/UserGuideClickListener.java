/*
 * Handles the guide screen's enter button. It opens MainActivity with a fade and closes the guide.
 * On a first run or a changed app version it records the new version in the "coolreader.ini"
 * preferences. It can also call CommonUtils.downloadUpdateApk when a stored package name is not
 * installed.
 */
package com.bridetra.coolreader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.ui.MainActivity;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ReaderConstants;

class UserGuideClickListener implements View.OnClickListener {
	/**
	 * The guide screen this listener belongs to. It is the Context for the intent and the
	 * preferences, and it is finished after each enter click.
	 */
	final UserGuideActivity guideActivity;
	
	UserGuideClickListener(UserGuideActivity activity) {
		this.guideActivity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_enter:
			Intent intent = new Intent(this.guideActivity,
					MainActivity.class);
			this.guideActivity.startActivity(intent);
			guideActivity.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
			SharedPreferences preferences = this.guideActivity
					.getSharedPreferences("coolreader.ini", 0);
			Boolean firstGuide = Boolean.valueOf(preferences
					.getBoolean("USER_GUIDE", true));
			String apkpackage = preferences.getString(
					"apkpackage", null);
			String guideVersion = preferences.getString("guide_version",
					"1.0.0");
			String versionName = DensityUtil.getVersionName();
			// True on first use or after a version change, e.g. stored "1.0.0" against current
			// "1.2.0". Once both keys are rewritten, later clicks on the same version skip this
			// block.
			if ((firstGuide.booleanValue())
					|| (!guideVersion.equals(versionName))) {
				SharedPreferences.Editor versionEditor = preferences
						.edit().putString("guide_version", versionName);
				versionEditor.commit();

				SharedPreferences.Editor guideEditor = preferences
						.edit().putBoolean("USER_GUIDE", false);
				guideEditor.commit();

				if (apkpackage != null) {
					if (!CommonUtils.isAppInstalled(ReaderApplication.getInstance(), apkpackage)) {
						if (ReaderConstants.debugEnabled) {
							// The static flag is cleared before the download call, so within one
							// process the call is made at most once.
							ReaderConstants.debugEnabled = false;
							CommonUtils.downloadUpdateApk(0);
						}
					}
				}
			}
			this.guideActivity.finish();
		default:
			return;
		}
	}
}
