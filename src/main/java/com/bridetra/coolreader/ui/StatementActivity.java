/*
 * Shows a static statement screen: onCreate builds a title bar with a back button and fills one
 * text view from two string resources, and the back key closes the screen with its own exit
 * animation.
 */
package com.bridetra.coolreader.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import com.bridetra.coolreader.R;

public class StatementActivity extends UIBaseActivity {
	private Button backButton;
	private TextView descriptionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.door, R.anim.fadeout);
		setContentView(R.layout.activity_statement);
		View titleBar = findViewById(R.id.statement_titleBar);
		if (null != titleBar) {
			backButton = (Button) titleBar
					.findViewById(R.id.common_title_backBtn);
			backButton.setOnClickListener(new StatementCloseListener(this));
			TextView titleView = (TextView) titleBar
					.findViewById(R.id.common_title_TextView);
			titleView.setText(R.string.statement_title);
		}
		descriptionView = (TextView) findViewById(R.id.statement_description);
		// Each paragraph gets eight leading spaces, which act as a first-line indent because both
		// resources end up in one string.
		descriptionView.setText("        "
				+ getResources().getString(R.string.statement_description_1)
				+ "        "
				+ getResources().getString(R.string.statement_description_2));
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Set right after finish so this pair replaces the default exit animation; the key
			// event still goes to the base class afterwards.
			overridePendingTransition(R.anim.popupfromleft,
					R.anim.windowflashoff);
		}
		return super.onKeyDown(keyCode, msg);
	}
}
