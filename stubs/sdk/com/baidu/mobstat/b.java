/*
 * Stand-in for the Baidu statistics SDK's event call under its short name: counts go to the log
 * through StatService, not to the outside service.
 */
package com.baidu.mobstat;

import android.content.Context;

public class b {
	public static void a(Context context, String eventId, String label) {
		StatService.onEvent(context, eventId, label);
	}

	public static void a(Context context, String eventId, String label, int count) {
		StatService.onEvent(context, eventId, label + " x" + count);
	}
}
