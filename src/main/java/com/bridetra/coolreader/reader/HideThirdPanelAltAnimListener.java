/*
 * When the listened animation ends, the third panel layout loses the animation and becomes GONE;
 * start and repeat events are ignored.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.view.animation.Animation;

class HideThirdPanelAltAnimListener implements Animation.AnimationListener {
	final BookView view;

	HideThirdPanelAltAnimListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clear before hiding, so the ended animation no longer applies to animLayout3.
		view.animLayout3.clearAnimation();
		view.animLayout3.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
