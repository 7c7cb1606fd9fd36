package com.unicom.woopenoneway.util;

import android.content.Context;
import android.util.Log;

import java.util.Random;

/**
 * The payment screens' step log. begin() opens a step, log()/info()/debug() report within it with
 * the time since the first step, finish() closes the payment. It also makes the resource code that
 * ties an upstream SMS to the server query, and reads the values the SDK kept in its preferences.
 */
public class AppLogger {
	private static final String TAG = "WoOpenPay";
	private static final String PREFS = "unicom_payment";

	// When the first step began (ms); 0 while no step runs.
	public static long startTime = 0L;

	private static final Random random = new Random();

	public static void begin(String step) {
		if (startTime == 0L) {
			startTime = System.currentTimeMillis();
		}
		Log.d(TAG, "[" + elapsed() + "ms] begin: " + step);
	}

	public static void log(String msg) {
		Log.d(TAG, "[" + elapsed() + "ms] " + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, "[" + elapsed() + "ms] " + msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void finish() {
		Log.i(TAG, "finished after " + elapsed() + "ms");
		startTime = 0L;
	}

	private static long elapsed() {
		return startTime == 0L ? 0L : System.currentTimeMillis() - startTime;
	}

	/** A 16 digit code: the current time in ms followed by three random digits. */
	public static String createResourceCode() {
		long time = System.currentTimeMillis() % 10000000000000L;
		return String.format("%013d%03d", time, random.nextInt(1000));
	}

	/** A value the SDK kept under key, or "" when there is none. */
	public static String getSavedValue(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
