package com.bridetra.coolreader.reader.util;

import android.util.Log;

/**
 * A named logger over android.util.Log. The name is usually the calling class's name; the log
 * tag is its last part, which keeps tags short.
 */
public class Logger {
	private final String tag;

	private Logger(String name) {
		String tagName = name == null ? "Logger" : name.substring(name.lastIndexOf('.') + 1);
		this.tag = tagName.length() > 23 ? tagName.substring(0, 23) : tagName;
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public void verbose(String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public void debug(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void d(String msg) {
		debug(msg);
	}

	public void log(String msg) {
		debug(msg);
	}

	public void info(String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public void warn(String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public void error(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public void error(String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}

	public void e(String msg, Throwable e) {
		error(msg, e);
	}

	public void logException(String msg, Throwable e) {
		error(msg, e);
	}
}
