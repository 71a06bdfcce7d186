package com.ralsario.platform.logcollector.androidsdk.enums;

/**
 * The apps that write logs through the log SDK; each event names the app it came from.
 */
public enum AppEnum {
	BaoMuBusinessClient
}
