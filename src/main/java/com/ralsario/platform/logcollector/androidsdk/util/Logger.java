package com.ralsario.platform.logcollector.androidsdk.util;

import android.util.Log;

/**
 * The SDK's own debug log, written only when LogCollector.init asked for debugging.
 */
public class Logger {

	public static boolean debug;

	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
