/*
 * Linear layout that builds its own single title row in code: a full-width, left-aligned text view
 * with fixed colors and background, whose text setTitle replaces.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DensityUtil;

public class UICommonLinearFrame extends LinearLayout {
	private TextView titleView = null;

	public UICommonLinearFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UICommonLinearFrame(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setBackgroundColor(getContext().getResources().getColor(
				R.color.statement_tips_bg));
		titleView = new TextView(getContext());
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView
				.setTextColor(getContext().getResources().getColor(
						R.color.bookstore__update_summary_text));
		titleView
				.setBackgroundResource(R.drawable.xml_submit_button_foreground);
		titleView.setTextSize(14);
		// Placeholder text shown until setTitle is called.
		titleView.setText("title");
		addView(titleView);
		// The 8 dp left padding is converted to pixels for the screen density; the other three
		// sides keep their current values.
		titleView.setPadding(
				DensityUtil.dip2px(getContext(), 8.0f),
				titleView.getPaddingTop(),
				titleView.getPaddingRight(),
				titleView.getPaddingBottom());
		// The cast holds because addView gives a child without params the LinearLayout default
		// params; they are then widened to match the parent width.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView
				.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		titleView.setLayoutParams(lp);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
