/*
 * Once the animation ends, the second panel layout has that animation cleared and is set GONE;
 * start and repeat events are ignored.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.view.animation.Animation;

class HideSecondPanelAltAnimListener implements Animation.AnimationListener {
	final BookView view;

	HideSecondPanelAltAnimListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing precedes hiding, so the finished animation stops applying to animLayout2.
		view.animLayout2.clearAnimation();
		view.animLayout2.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
