/*
 * Dismisses the tag's Dialog, then passes the click to an optional wrapped listener.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class TagDismissClickListener4 implements OnClickListener {
	
	final OnClickListener wrappedListener;
	
	TagDismissClickListener4(OnClickListener wrappedListener) {
		this.wrappedListener = wrappedListener;
	}

	@Override
	public void onClick(View v) {
		// The cast needs the tag to be a Dialog or null. The dismissal comes first so the wrapped
		// listener sees a closed dialog.
		Dialog dialog = (Dialog) v.getTag();
		if (dialog != null) {
			dialog.dismiss();
		}
		if (this.wrappedListener != null) {
			wrappedListener.onClick(v);
		}
	}

}
