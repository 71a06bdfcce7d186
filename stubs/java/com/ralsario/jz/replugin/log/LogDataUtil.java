/*
 * Stand-in for the host app's event-log entry (com.ralsario.jz.replugin.log.LogDataUtil, not served by any
 * registry). The host reports click events through its log channel, which in this app is the log SDK.
 */
package com.ralsario.jz.replugin.log;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;

import java.util.Map;

public class LogDataUtil {

    public static void reportWidgetEvent(String event, Map<String, String> params) {
        LogCollector.reportWidgetEvent(event, params, null, null);
    }
}
