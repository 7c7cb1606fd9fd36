/*
 * Hides animLayout3 at the end of its animation by clearing the animation and setting GONE; start
 * and repeat are no-ops.
 */
package com.bridetra.coolreader.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * 隐藏第三控制面板动画监听辅助类
 * 
 */
class HideThirdPanelAnimListener implements Animation.AnimationListener {
	final BookView view;

	HideThirdPanelAnimListener(BookView bookView) {
		this.view = bookView;
	}

	public void onAnimationEnd(Animation animation) {
		// The animation is removed first, so the hidden view holds no leftover transform.
		view.animLayout3.clearAnimation();
		view.animLayout3.setVisibility(View.GONE);
	};

	public void onAnimationRepeat(Animation animation) {
	};

	public void onAnimationStart(Animation animation) {
	};
}
