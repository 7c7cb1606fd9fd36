package com.bridetra.coolreader.ui;

import android.app.TabActivity;

/**
 * Base of the screens that host tabs (the main screen, the catalogue and bookmarks).
 */
public class UITabActivity extends TabActivity {
	// Set by MainTabManager.reset: the tabs' activities are gone and the tabs must be built again.
	protected boolean reset = false;

	/** Drops the tabs; their activities are finished by the caller. */
	public void resetState() {
		getTabHost().clearAllTabs();
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}
}
