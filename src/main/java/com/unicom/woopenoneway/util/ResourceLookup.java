package com.unicom.woopenoneway.util;

import android.content.Context;

/**
 * Looks up the payment screens' resources by name, so that the screens need no R class of their
 * own. Every form returns the id of the named resource of the given type ("string", "drawable"),
 * or 0 when the app has none.
 */
public class ResourceLookup {

	public static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdentifier(Context context, String name, String type) {
		return getId(context, name, type);
	}

	public static int getResourceId(Context context, String name, String type) {
		return getId(context, name, type);
	}

	public static int find(Context context, String name, String type) {
		return getId(context, name, type);
	}

	/**
	 * The text shown beside a failure code of the payment server, which the caller prints next to
	 * the code itself.
	 */
	public static String getErrorMessage(String code) {
		return "支付平台处理失败";
	}
}
