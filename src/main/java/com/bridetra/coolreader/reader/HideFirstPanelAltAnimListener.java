/*
 * When the animation it listens to ends, the first panel layout loses that animation and is set
 * GONE; start and repeat events do nothing.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.view.animation.Animation;

class HideFirstPanelAltAnimListener implements Animation.AnimationListener {
	final BookView view;

	HideFirstPanelAltAnimListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clear the ended animation before hiding, so it no longer applies to the view.
		view.animLayout1.clearAnimation();
		view.animLayout1.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
