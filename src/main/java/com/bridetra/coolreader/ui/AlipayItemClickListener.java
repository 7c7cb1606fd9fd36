/*
 * Handles a tap on one of the recharge activity's preset amount cells. It restores the plain
 * background of the previously selected cell and gives the tapped cell its selected background. It
 * then records the new index in defaultSelection and copies that option's value into the amount
 * field. Setting the field's text notifies any text watchers attached to it.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridetra.coolreader.R;

class AlipayItemClickListener implements AdapterView.OnItemClickListener {


	final AlipayRechargeActivity activity;

	AlipayItemClickListener(AlipayRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		for (int i = 0; i < activity.amountOptions.size(); i++) {
			// Only the cell at the old defaultSelection is reset, and the loop stops there. If
			// that index lies outside the option list, nothing is reset.
			if (i == activity.defaultSelection) {
				TextView pretextView = (TextView) activity.amountGrid
						.getChildAt(i);
				pretextView.setTextColor(Color.parseColor(""));
				if (i == 0) {
					pretextView
							.setBackgroundResource(R.drawable.bg_buy_box_option_yellow);
				} else if (i == 1 || i == 4) {
					pretextView
							.setBackgroundResource(R.drawable.bg_buy_box_option_blue);
				} else if (i == 2) {
					pretextView
							.setBackgroundResource(R.drawable.bg_buy_box_option_green);
				} else if (i == 3) {
					pretextView
							.setBackgroundResource(R.drawable.bg_buy_box_option_purple);
				} else {
					pretextView
							.setBackgroundResource(R.drawable.bg_buy_box_option_red);
				}
				break;
			}
		}
		// The tapped view is cast to TextView. A position past 5 keeps its current background but
		// still becomes the selection.
		TextView textView = (TextView) view;
		textView.setTextColor(Color.parseColor(""));
		if (position == 0) {
			textView.setBackgroundResource(R.drawable.bg_buy_box_selected_yellow);
		} else if (position == 1 || position == 4) {
			textView.setBackgroundResource(R.drawable.bg_buy_box_selected_blue);
		} else if (position == 2) {
			textView.setBackgroundResource(R.drawable.bg_buy_box_selected_green);
		} else if (position == 3) {
			textView.setBackgroundResource(R.drawable.bg_buy_box_selected_purple);
		} else if (position == 5) {
			textView.setBackgroundResource(R.drawable.bg_buy_box_selected_red);
		}
		activity.defaultSelection = position;
		activity.amountInput.setText(String.valueOf(activity.amountOptions
				.get(activity.defaultSelection)));
		// Clearing focus takes the cursor out of the amount field once it has been filled from the
		// preset.
		activity.amountInput.clearFocus();
	}
}
