/*
 * Turns battery-change broadcasts into a battery icon index for the reader, and wakes the book
 * view only when that index changes.
 */
package com.bridetra.coolreader.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.coolreader.reader.ui.BookViewController;

class BatteryReceiver extends BroadcastReceiver {

	final BookView view;

	BatteryReceiver(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// Missing extras fall back to level 0 and scale 100, which gives 0%. A level of 45
			// with a scale of 50 gives 45*100/50 = 90 before index mapping.
			int batteryLevel = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			int batteryIndex = BookView.accessPercentToIndex(view, batteryLevel * 100 / scale);
			if (batteryIndex != BookViewController.getInstance().batteryIconIndex) {
				BookViewController.getInstance().batteryIconIndex = batteryIndex;
				view.handler.sendEmptyMessage(3);
			}
		}
	}

}
