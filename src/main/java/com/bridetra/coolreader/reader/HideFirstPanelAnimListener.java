/*
 * At the end of the listened animation, animLayout1 is stripped of it and hidden with GONE; start
 * and repeat are no-ops.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏第一控制面板动画监听辅助类
 * 
 */
class HideFirstPanelAnimListener implements Animation.AnimationListener {
	final BookView view;

	HideFirstPanelAnimListener(BookView bookView) {
		this.view = bookView;
	}

	public void onAnimationEnd(Animation animation) {
		// The animation is removed first, so the hidden view keeps no leftover transform.
		view.animLayout1.clearAnimation();
		view.animLayout1.setVisibility(View.GONE);
	};

	public void onAnimationRepeat(Animation animation) {
	};

	public void onAnimationStart(Animation animation) {
	};
}
