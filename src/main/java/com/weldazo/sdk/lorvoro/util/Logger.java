/*
 * Routes log calls to android.util.Log by priority: debug, verbose, info and warn output passes
 * only after init turned the static debug switch on, while the two error methods always pass since
 * they use Log.ERROR.
 */
package com.weldazo.sdk.lorvoro.util;

import android.content.Context;
import android.util.Log;

/**
 * Writes to android.util.Log; all but errors are written only while the debug switch set by init
 * is on.
 */
public class Logger {

	/**
	 * Off until init is called, so early non-error logs are dropped.
	 */
	private static boolean debug = false;

	public static void init(Context context, boolean debugMode) {
		debug = debugMode;
	}

	public static void println(int priority, String tag, String msg) {
		if (debug || priority >= Log.ERROR) {
			// String.valueOf turns a null msg into the text "null".
			Log.println(priority, tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void verbose(String tag, String msg) {
		println(Log.VERBOSE, tag, msg);
	}

	public static void info(String tag, String msg) {
		println(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		println(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		println(Log.ERROR, tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		// The stack trace goes on the lines after the message in the same log entry.
		println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(e));
	}
}
