/*
 * Scans books on a background thread with the activity's file manager, then posts 1234567 when
 * launchMode is "oneBookFlag" and posts 100003 to refresh the shelf; if the scan throws, both
 * posts are skipped and the exception is only printed.
 */
package com.bridetra.coolreader.ui;

class LoadBooksThread extends Thread {
	final BookStandActivity activity;
	
	LoadBooksThread(BookStandActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        try {
            activity.fileManager.scanBooks(activity.handler);
            if ("oneBookFlag".equals(activity.launchMode)){
            	activity.handler.sendEmptyMessage(1234567);
            }
            activity.handler.sendEmptyMessage(100003);

        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
