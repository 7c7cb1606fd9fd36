package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.view.View;

/**
 * A click listener wrapper that dismisses the dialog stored in the clicked
 * view's tag and then passes the click on to the wrapped listener.
 */
final class DismissingClickListener implements View.OnClickListener {
	  final View.OnClickListener listener;

	  DismissingClickListener(View.OnClickListener listener) {
	    this.listener = listener;
	  }

	  @Override
	  public void onClick(View view) {
	    // The tag must be a Dialog or null. Any other tag type throws ClassCastException before
	    // the wrapped listener runs.
	    Dialog currentDialog = (Dialog) view.getTag();
	    if (currentDialog != null) {
	      currentDialog.dismiss();
	    }
	    // A null wrapped listener means the click only dismisses the dialog.
	    if (listener != null) {
	      listener.onClick(view);
	    }
	  }
}
