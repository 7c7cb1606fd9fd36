/*
 * Stand-in for the Baidu sign-in SDK (sapi2): its input checks and the page opener that the
 * sign-in screen uses. Plain string checks.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class o {

	/** Opens a web page of the sign-in service in the browser. */
	public static void a(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Not empty. */
	public static boolean b(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** A password: 6 to 14 characters without spaces. */
	public static boolean c(String s) {
		return s != null && s.matches("\\S{6,14}");
	}

	/** An e-mail address. */
	public static boolean d(String s) {
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/** A mobile number: 11 digits starting with 1. */
	public static boolean e(String s) {
		return s != null && s.matches("1\\d{10}");
	}
}
