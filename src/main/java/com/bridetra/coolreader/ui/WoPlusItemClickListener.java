/*
 * Handles a tap on one of the recharge activity's preset money cells. The cell at the previous
 * selectedIndex gets its plain colored background back, and the tapped cell gets the selected
 * variant. The matching option string is stored in selectedMoney before selectedIndex is updated.
 * No input field is written here, so the chosen amount lives only in selectedMoney.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bridetra.coolreader.R;

class WoPlusItemClickListener implements AdapterView.OnItemClickListener {

	final WoPlusRechargeActivity activity;

	WoPlusItemClickListener(WoPlusRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (int i = 0; i < activity.moneyOptions.size(); i++) {
			// Only the previous selection is reset, and the loop stops there. Indices 5 and above
			// fall through to the red background.
			if (i == activity.selectedIndex) {
				TextView textView = (TextView) activity.moneyGrid
						.getChildAt(i);
				textView.setTextColor(Color.parseColor(""));
				if (i == 0) {
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_yellow);
				} else if (i == 1 || i == 4) {
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_blue);
				} else if (i == 2) {
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_green);
				} else if (i == 3) {
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_purple);
				} else {
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_red);
				}
				break;
			}
		}
		TextView preTextView = (TextView) view;
		preTextView.setTextColor(Color.parseColor(""));
		// Positions 0 to 5 each store the option at the same index, cast to String, so
		// moneyOptions must hold strings. A tap past 5 changes neither selectedMoney nor the
		// background but still becomes selectedIndex.
		if (position == 0) {
			activity.selectedMoney = (String) activity.moneyOptions.get(0);
			preTextView.setBackgroundResource(R.drawable.bg_buy_box_selected_yellow);
		} else if (position == 1) {
			activity.selectedMoney = (String) activity.moneyOptions.get(1);
			preTextView.setBackgroundResource(R.drawable.bg_buy_box_selected_blue);
		} else if (position == 4) {
			activity.selectedMoney = (String) activity.moneyOptions.get(4);
			preTextView.setBackgroundResource(R.drawable.bg_buy_box_selected_blue);
		} else if (position == 2) {
			activity.selectedMoney = (String) activity.moneyOptions.get(2);
			preTextView.setBackgroundResource(R.drawable.bg_buy_box_selected_green);
		} else if (position == 3) {
			activity.selectedMoney = (String) activity.moneyOptions.get(3);
			preTextView.setBackgroundResource(R.drawable.bg_buy_box_selected_purple);
		} else if (position == 5) {
			activity.selectedMoney = (String) activity.moneyOptions.get(5);
			preTextView.setBackgroundResource(R.drawable.bg_buy_box_selected_red);
		}
		activity.selectedIndex = position;
	}

}
