package com.ralsario.platform.logcollector.androidsdk.config;

/**
 * Where the log files are written; set by LogCollector.init.
 */
public class LogPaths {

	/** Directory of the log files: logcollector under the app's files directory. */
	public static String logDir;
}
