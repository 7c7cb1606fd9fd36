package com.bridetra.coolreader.ui;

import android.app.Activity;

/**
 * Base of the app's screens. It carries the exit flag that the exit dialog sets and the hooks
 * that the tab manager and the screens call on one another; a screen overrides the hooks it needs.
 */
public class UIBaseActivity extends Activity {
	// Set by the exit dialog just before the screen finishes for good.
	protected boolean exiting = false;

	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	/** Called by MainTabManager.reset before the screen is finished. */
	public void releaseResources() {
	}

	/** Called when the screen becomes the current tab of a tab host. */
	public void updateState(boolean refresh) {
	}

	public void onUserInfoReady() {
	}

	public void onViewRefresh() {
	}

	public void onDetachedBase() {
	}

	protected void updateWindowMode(boolean fullScreen) {
	}

	protected void setStartFlag(boolean started) {
	}

	protected void setDataSyncEnabled(boolean enabled) {
	}

	protected void checkSoftUpdateInterval2(boolean force) {
	}
}
