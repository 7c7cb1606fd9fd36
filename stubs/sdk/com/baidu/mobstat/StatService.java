/*
 * Stand-in for the Baidu statistics SDK's StatService: the app reports page and event counts to
 * that outside service, which is not rebuilt here. Events go to the log and nowhere else.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void onEvent(Context context, String eventId, String label) {
		Log.d("StatService", "event " + eventId + " " + label);
	}
}
