package com.ralsario.platform.logcollector.androidsdk.config;

/**
 * Settings of the log SDK.
 */
public class LogConfig {

	/** How many log files are kept between uploads; older ones are deleted. */
	public static int keepFileCount = 5;
}
