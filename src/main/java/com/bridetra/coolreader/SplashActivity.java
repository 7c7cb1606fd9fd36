package com.bridetra.coolreader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.ui.MainActivity;

/**
 * The launcher screen. It shows the splash picture for a moment, then opens the user guide on
 * the first run of a version (the keys UserGuideClickListener writes) or the main screen.
 */
public class SplashActivity extends Activity {
	private static final long SPLASH_TIME = 1500;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Once a start: the device activation, whose reply (the home config) stores the advert.
		UserService.getUserServiceInterface().queryCount(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				SharedPreferences preferences = getSharedPreferences("coolreader.ini", 0);
				boolean showGuide = preferences.getBoolean("USER_GUIDE", true)
						|| !preferences.getString("guide_version", "1.0.0").equals(DensityUtil.getVersionName());
				startActivity(new Intent(SplashActivity.this,
						showGuide ? UserGuideActivity.class : MainActivity.class));
				finish();
			}
		}, SPLASH_TIME);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
