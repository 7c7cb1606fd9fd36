package com.bridetra.coolreader.reader;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 动画结束后重新启动动画的监听类
 * 
 */
class FlipAnimationListener implements Animation.AnimationListener {
	final BookView bookView;
	final ImageView imageView;

	FlipAnimationListener(BookView bookView, ImageView imageView) {
		this.bookView = bookView;
		this.imageView = imageView;
	}

	/**
	 * Every end restarts bookView.flipOutAnimation on the image, so it loops until that animation is
	 * cleared or replaced.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		bookView.logger.debug(" onAnimationEnd ...");
		imageView.startAnimation(bookView.flipOutAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		bookView.logger.debug(" onAnimationRepeat ...");
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		bookView.logger.debug(" onAnimationStart ...");
	}
}
