/*
 * Reacts to each edit of the recharge activity's amount field in two passes. First it restyles
 * every preset amount cell in the activity's grid, highlighting any cell whose option equals the
 * typed text and resetting the others. Then it validates the text and enables or disables the
 * recharge button and shows or hides the hint. The activity's initialized flag carries the result
 * of the character loop into the range check. Only onTextChanged does any work; the other two
 * callbacks are empty.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bridetra.coolreader.R;

class AlipayAmountTextWatcher implements TextWatcher {

	final AlipayRechargeActivity activity;

	AlipayAmountTextWatcher(AlipayRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void afterTextChanged(Editable s) {
	}

	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Grid children are looked up by the same index as amountOptions, so the grid must hold at
		// least as many child views as there are options. An option matches when its
		// String.valueOf form equals the field text exactly: option 50 matches "50" but not "050".
		for (int i = 0; i < activity.amountOptions.size(); i++) {
			Object moneyAmount = activity.amountOptions.get(i);
			if (activity.amountInput.getText().toString().equals(String.valueOf(moneyAmount))) {
				TextView textView = (TextView) activity.amountGrid
						.getChildAt(i);
				textView.setTextColor(Color.parseColor(""));
				if (textView != null) {
					// Indices 0 to 5 each map to a colored selected background, with 1 and 4
					// sharing blue; indices past 5 keep whatever background they already had.
					switch (i) {
					case 0:
						textView
								.setBackgroundResource(R.drawable.bg_buy_box_selected_yellow);
						break;
					case 1:
						textView
								.setBackgroundResource(R.drawable.bg_buy_box_selected_blue);
						break;
					case 2:
						textView
								.setBackgroundResource(R.drawable.bg_buy_box_selected_green);
						break;
					case 3:
						textView
								.setBackgroundResource(R.drawable.bg_buy_box_selected_purple);
						break;
					case 4:
						textView
								.setBackgroundResource(R.drawable.bg_buy_box_selected_blue);
						break;
					case 5:
						textView
								.setBackgroundResource(R.drawable.bg_buy_box_selected_red);
						break;
					}
				}
			} else {
				TextView textView = (TextView) activity.amountGrid
						.getChildAt(i);
				textView.setTextColor(Color.parseColor(""));
				// Unmatched cells get the plain option background in the same color as their
				// selected variant.
				switch (i) {
				case 0:
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_yellow);
					break;

				case 1:
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_blue);
					break;

				case 2:
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_green);
					break;

				case 3:
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_purple);
					break;
				case 4:
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_blue);
					break;
				case 5:
					textView
							.setBackgroundResource(R.drawable.bg_buy_box_option_red);
					break;
				}
			}
		}
		if (activity.amountInput.getText() != null
				&& !activity.amountInput.getText().toString().equals("")) {
			String money = activity.amountInput.getText().toString();

			// Any non-digit character disables the button, shows the hint and returns at once,
			// skipping the range check. A leading zero also marks the text invalid, but the loop
			// keeps scanning. Each pass rewrites the flag from the first character only, so after
			// the loop initialized is true exactly when the digit text starts with '0'; for
			// example, "0" and "05" are rejected.
			for(int i = 0;i < money.length();i++) {
				if(money.charAt(i) < '0' || money.charAt(i) > '9') {
					activity.initialized = true;
					activity.rechargeButton.setEnabled(false);
					activity.hintText.setVisibility(View.VISIBLE);
					return ;
				} 
				if(money.charAt(0) == '0') {
					activity.initialized = true;
					activity.rechargeButton.setEnabled(false);
					activity.hintText.setVisibility(View.VISIBLE);
				} else {
					activity.initialized = false;
					activity.rechargeButton.setEnabled(true);
					activity.hintText.setVisibility(View.INVISIBLE);
				}
			}
			
			// Only all-digit text without a leading zero reaches here. More than four digits
			// disables the button but hides the hint. Otherwise the value must lie in 1..1000, so
			// "1000" passes while "1001" and "9999" disable the button and show the hint. The
			// four-digit limit also keeps parseInt within int range.
			if (!activity.initialized) {
				if (activity.amountInput.getText().toString().length() > 4) {
					activity.rechargeButton.setEnabled(false);
					activity.hintText.setVisibility(View.INVISIBLE);
				} else {
					int amount = Integer
							.parseInt(activity.amountInput.getText().toString());
					if (amount < 1 || amount > 1000) {
						activity.rechargeButton.setEnabled(false);
						activity.hintText.setVisibility(View.VISIBLE);
					} else {
						activity.rechargeButton.setEnabled(true);
						activity.hintText.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else {
			// Empty text disables the button and shows the hint.
			activity.rechargeButton.setEnabled(false);
			activity.hintText.setVisibility(View.VISIBLE);
		}
	}

}
