package com.unicom.woopenoneway.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network and SIM facts for the payment screens. The device id and IMSI are "" where the system
 * does not give them to the app.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		try {
			String id = telephony(context).getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
