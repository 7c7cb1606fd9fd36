/*
 * Any touch hides the guide overlay, removes its child views and consumes the event, so the page
 * beneath receives none of that gesture.
 */
package com.bridetra.coolreader.reader;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchDismissListener implements View.OnTouchListener {

	final BookView view;

	ScreenTouchDismissListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.guideLayout.setVisibility(View.GONE);
		view.guideLayout.removeAllViews();
		return true;
	}

}
