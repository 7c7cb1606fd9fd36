/*
 * Handles clicks on the main tab buttons by switching to the tab whose id matches the clicked
 * view's id.
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.util.Logger;

class TabClickListener implements OnClickListener {

	final MainTabManager owner;

	TabClickListener(MainTabManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Logger.getLogger(this.getClass().getName()).debug(
				" >> on tab clicked. " + "<current: " + owner.currentTabId
						+ ">, " + "<selected: " + id + ">");
		// Clicking the current tab does nothing. Choosing the bookshelf resets the bulk-delete
		// extra, which needs bookStandActivity to be registered.
		if (owner.currentTabId != id) {
			if (id == R.id.main_bookshelf_tab) {
				owner.bookStandActivity.getIntent().putExtra(
						"bulk delte in bookshelf", false);
			}
			MainTabManager.instance.switchToTab(owner.tabActivity, id);
		}
	}

}
