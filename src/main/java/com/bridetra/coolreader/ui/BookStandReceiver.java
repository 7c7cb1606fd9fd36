package com.bridetra.coolreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BookStandReceiver extends BroadcastReceiver
{
	final BookStandActivity activity;

	BookStandReceiver(BookStandActivity paramBookStandActivity)
	{
		activity = paramBookStandActivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		// Reloads and redraws on any broadcast delivered, regardless of its action or extras; the
		// list must be told, or it throws on its next layout when the count changed.
		activity.bookAdapter.reloadAndNotify();
	}
}
