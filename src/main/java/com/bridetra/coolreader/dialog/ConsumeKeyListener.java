/*
 * Swallows every key event by returning true, so the dialog it is attached to ignores all keys,
 * back included.
 */
package com.bridetra.coolreader.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConsumeKeyListener implements DialogInterface.OnKeyListener{

	final DialogManager owner;
	
	ConsumeKeyListener(DialogManager owner) {
		this.owner = owner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
