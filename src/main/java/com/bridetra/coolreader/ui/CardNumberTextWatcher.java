/*
 * Text watcher that regroups a field's text into blocks of four separated by spaces, keeping the
 * cursor in step, and then rechecks the card number and password fields of RechargetypeThi.
 * beforeTextChanged captures the old length and space count and empties the buffer. onTextChanged
 * copies the new text into the buffer and decides whether a format pass is due. afterTextChanged
 * performs that pass and then updates the clear buttons, icons and the two flags that together
 * gate the submit button.
 */
package com.bridetra.coolreader.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import com.bridetra.coolreader.R;

	class CardNumberTextWatcher implements TextWatcher {
		final RechargetypeThi activity;
		final EditText editText;

		int previousLength;
		int currentLength;
		/**
		 * Set by onTextChanged when the next afterTextChanged must regroup the text; cleared once
		 * the regrouped text has been written back.
		 */
		boolean needsFormat;
		int cursorPosition;
		private char[] charBuffer;
		private StringBuffer digitBuffer;
		/**
		 * Number of spaces in the text before the current edit, compared with the spaces added by
		 * regrouping to move the cursor.
		 */
		int spaceCount;


		CardNumberTextWatcher(RechargetypeThi activity, EditText editText) {
			this.activity = activity;
			this.editText = editText;
			previousLength = 0;
			currentLength = 0;
			needsFormat = false;
			cursorPosition = 0;
			digitBuffer = new StringBuffer();
			spaceCount = 0;
		}

		@Override
		public void afterTextChanged(Editable Editable) {
			if (needsFormat) {

				// The cursor is read before setText, which would otherwise reset it, and is
				// shifted afterwards.
				cursorPosition = editText.getSelectionEnd();

				// The index advances only when no char was removed, so runs of consecutive spaces
				// are all deleted.
				for (int i = 0; i < digitBuffer.length(); ) {
					if (digitBuffer.charAt(i) == ' ') {
						digitBuffer.deleteCharAt(i);
					} else {
						i++;
					}
				}

				// 每四位数字之间插入一个空格
				int additionalSpaceCount = 0;
				// Positions refer to the growing buffer: after a space is inserted at 4, the next
				// group starts at 5, so 9, 14 and 19 also give groups of four. For example,
				// 1234567890 becomes 1234 5678 90.
				for (int i = 0; i < digitBuffer.length(); i++) {
					if (i == 4 || i == 9 || i == 14 || i == 19) {
						digitBuffer.insert(i, ' ');
						++additionalSpaceCount;
					}
				}

				// Only an increase in spaces moves the cursor. Typing the fifth digit after 1234
				// gives 1234 5 with one new space, so a cursor at 5 moves to 6. When spaces drop,
				// the cursor is only clamped below.
				if (additionalSpaceCount > spaceCount) {

					cursorPosition += additionalSpaceCount - spaceCount;
				}

				charBuffer = new char[digitBuffer.length()];
				digitBuffer.getChars(0, digitBuffer.length(), charBuffer, 0);
				String string = digitBuffer.toString();

				// Clamping keeps the selection inside the new text, since an out-of-range index
				// makes setSelection fail.
				if (cursorPosition > string.length()) {
					cursorPosition = string.length();
				} else if (cursorPosition < 0) {

					cursorPosition = 0;
				}
				// setText re-enters this watcher. Because needsFormat is still true, the nested
				// onTextChanged clears it instead of setting it, so the nested afterTextChanged
				// does not format again.
				editText.setText(string);

				Selection.setSelection(editText.getText(), cursorPosition);

				needsFormat = false;
			}

			// Validation runs after every change, formatted or not; comparing Editable identity
			// tells which of the two fields changed.
			if (Editable == activity.cardNumberEdit.getEditableText()) {

				activity.clearCardNumberButton.setVisibility(activity.cardNumberEdit
						.isFocused()
						&& activity.cardNumberEdit.getText().toString().trim().length() > 0 ? View.VISIBLE
						: View.GONE);

				// The trimmed length still includes inner spaces, so maxCardNumberLength must
				// count them.
				if (activity.cardNumberEdit.getText().toString().trim().length() == activity.maxCardNumberLength) {
					activity.cardNumberIcon.setImageResource(R.drawable.input_right);
					activity.pendingFlag = 1;
				} else {

					activity.cardNumberIcon.setImageResource(R.drawable.input_right_normal);
					activity.pendingFlag = 0;
				}
			} else if (Editable == activity.passwordEdit.getEditableText()) {

				activity.clearPasswordButton.setVisibility(activity.passwordEdit.isFocused()
						&& activity.passwordEdit.getText().toString().trim().length() > 0 ? View.VISIBLE
						: View.GONE);

				if (activity.passwordEdit.getText().toString().trim().length() == activity.maxPasswordLength) {
					activity.passwordIcon.setImageResource(R.drawable.input_right);
					activity.guideFlag = 1;
				} else {

					activity.passwordIcon.setImageResource(R.drawable.input_right_normal);
					activity.guideFlag = 0;
				}
			}

			// Submit is enabled only when both fields are exactly at their full length; any other
			// state disables it and swaps the background.
			if (1 == activity.pendingFlag && 1 == activity.guideFlag) {
				activity.submitButton.setEnabled(true);
				activity.submitButton
						.setBackgroundResource(R.drawable.selector_rechargebtn_btn);
			} else {
				activity.submitButton.setEnabled(false);
				activity.submitButton
						.setBackgroundResource(R.drawable.btn_chongzhi_normal);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
									  int after) {
			// The old length and space count are taken here, before the edit, for the two later
			// callbacks to compare against.
			previousLength = text.length();
			if (digitBuffer.length() > 0)
				digitBuffer.delete(0, digitBuffer.length());
			spaceCount = 0;
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == ' ') {
					++spaceCount;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
								  int count) {
			currentLength = text.length();
			digitBuffer.append(text.toString());

			// Formatting is requested only for a real length change on text longer than three
			// chars, and never while a format pass is already in progress.
			if (currentLength != previousLength && currentLength > 3
					&& !needsFormat) {
				needsFormat = true;
			} else {
				needsFormat = false;
			}
		}

	}
