package com.bridetra.coolreader.util;

/**
 * Runs off the UI thread for a pull-to-refresh of the categories and hands the reload to the
 * listener's handler, which calls refresh on the UI thread.
 */
class RefreshRunnable implements Runnable {
	final RefreshRequestListener listener;

	RefreshRunnable(RefreshRequestListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.handler.sendEmptyMessage(0);
	}
}
