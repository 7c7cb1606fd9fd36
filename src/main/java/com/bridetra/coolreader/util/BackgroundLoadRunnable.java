package com.bridetra.coolreader.util;

/**
 * Runs off the UI thread for a pull-to-refresh of the home page and hands the reload to the
 * listener's handler, which calls reloadPage on the UI thread.
 */
class BackgroundLoadRunnable implements Runnable {
	final BackgroundLoadListener listener;

	BackgroundLoadRunnable(BackgroundLoadListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.handler.sendEmptyMessage(0);
	}
}
