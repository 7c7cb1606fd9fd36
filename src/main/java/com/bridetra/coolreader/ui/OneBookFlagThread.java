/*
 * Posts 1234567 from a background thread when launchMode is "oneBookFlag", without the book scan
 * that LoadBooksThread runs first.
 */
package com.bridetra.coolreader.ui;

class OneBookFlagThread extends Thread {
	final BookStandActivity activity;
	
	OneBookFlagThread(BookStandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        try {
            if ("oneBookFlag".equals(activity.launchMode)){
            	activity.handler.sendEmptyMessage(1234567);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
