/*
 * Removes the activity's pending book names on a separate thread, passing deleteFiles through to
 * SearchActivity.removeDeletedItems. It then sends message 110011 to the activity's handler after
 * 10 ms.
 */
package com.bridetra.coolreader.ui;

import com.bridetra.coolreader.sd.search.SearchActivity;

class BulkDeleteThread extends Thread {
	final BookStandActivity activity;
	final boolean deleteFiles;

	BulkDeleteThread(BookStandActivity paramBookStandActivity,
			boolean paramBoolean) {
		this.activity = paramBookStandActivity;
		this.deleteFiles = paramBoolean;
	}

	/**
	 * A null or empty name list only logs an error; run still sends the completion message
	 * afterwards.
	 */
	private synchronized void deleteLocalBooks() {
		activity.log
				.info("bulk delete >> start processing local data array");
		if (activity.pendingBookNames != null
				&& activity.pendingBookNames.size() > 0)
			SearchActivity.removeDeletedItems(activity.pendingBookNames, deleteFiles);
		else {
			activity.log.error("bulk delete >> local path list <null>!!!!!!");
		}
	}

	public void run() {
		deleteLocalBooks();
		activity.handler.sendEmptyMessageDelayed(110011, 10L);
	}
}
