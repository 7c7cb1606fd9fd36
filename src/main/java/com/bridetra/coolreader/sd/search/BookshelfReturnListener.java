/*
 * On click, sends a bundle holding one boolean flag set to true through MainTabManager to
 * BookStandActivity, then finishes the current screen; the stored context must be an Activity or
 * both casts throw ClassCastException.
 */
package com.bridetra.coolreader.sd.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bridetra.coolreader.ui.BookStandActivity;
import com.bridetra.coolreader.util.MainTabManager;

final class BookshelfReturnListener implements View.OnClickListener {

	final Context context;

	BookshelfReturnListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("bulk delte in bookshelf", true);
		MainTabManager.getInstance().forwardBundleExtras(
				(Activity) context,
				BookStandActivity.class,
				bundle);
		((Activity) context).finish();
	}
}
