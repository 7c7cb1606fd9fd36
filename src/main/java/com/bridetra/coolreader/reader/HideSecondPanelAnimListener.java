/*
 * Hides animLayout2 when its animation ends by clearing the animation and setting the view GONE;
 * start and repeat do nothing.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏第二控制面板动画监听辅助类
 * 
 */
class HideSecondPanelAnimListener implements Animation.AnimationListener {
	final BookView view;

	HideSecondPanelAnimListener(BookView bookView) {
		this.view = bookView;
	}

	public void onAnimationEnd(Animation animation) {
		// The animation is dropped before the visibility change, so no transform lingers.
		view.animLayout2.clearAnimation();
		view.animLayout2.setVisibility(View.GONE);
	};

	public void onAnimationRepeat(Animation animation) {
	};

	public void onAnimationStart(Animation animation) {
	};
}
