package com.bridetra.coolreader.reader;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchDismissListener implements View.OnTouchListener {

	final BookView view;

	ScreenTouchDismissListener(BookView bookView2) {
		this.view = bookView2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		view.overlayContainer.setVisibility(View.GONE);
		view.overlayContainer.removeAllViews();
		return true;
	}

}
