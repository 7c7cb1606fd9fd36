/*
 * Dismisses the owner's buy-book dialog when clicked; the dialog must exist by then.
 */
package com.bridetra.coolreader.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	
	final DialogManager owner;

	CloseClickListener(DialogManager owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.buyBookDialog.dismiss();
	}
}
