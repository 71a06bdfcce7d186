/*
 * Stand-in for the Getui push SDK's client (com.igexin.sdk.PushManager, 2.x API, not served by any registry):
 * records the alias bound to this client and whether its push service runs.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean stopped;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Acknowledges a delivered message; false once the service is stopped or without the message's ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return !stopped && taskid != null && messageid != null;
    }

    /** Binds this client to the alias; false once the service is stopped. */
    public boolean bindAlias(Context context, String alias) {
        if (stopped) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public void stopService(Context context) {
        stopped = true;
    }
}
