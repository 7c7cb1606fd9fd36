package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.bridetra.coolreader.ReaderApplication;

/**
 * Converts dp to pixels, and reads the app's version, channel and the phone's identity through
 * the application context.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The manifest's versionName, or "" when it cannot be read.
	 */
	public static String getVersionName() {
		Context context = ReaderApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The phone's device id, or "" without a phone or the permission to read it.
	 */
	public static String getImei() {
		try {
			String imei = getTelephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The SIM's own number, or null when it is unknown.
	 */
	public static String getLocalPhone() {
		try {
			return getTelephony().getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * A manifest meta-data value of the application (such as the channel) as text, or "" when
	 * it is missing.
	 */
	public static String getMetaData(String key) {
		Context context = ReaderApplication.getInstance();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * A new key for each request, so a reply can be told from one of an earlier request.
	 */
	public static synchronized String getRequestKey() {
		lastRequestKey = Math.max(System.currentTimeMillis(), lastRequestKey + 1);
		return String.valueOf(lastRequestKey);
	}

	private static long lastRequestKey;

	private static TelephonyManager getTelephony() {
		return (TelephonyManager) ReaderApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	}
}
