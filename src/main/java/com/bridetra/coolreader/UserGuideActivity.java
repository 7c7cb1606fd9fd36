package com.bridetra.coolreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The user guide, shown on the first run of a version. Its enter button opens the main screen.
 */
public class UserGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide_view);
		findViewById(R.id.bt_enter).setOnClickListener(new UserGuideClickListener(this));
	}
}
