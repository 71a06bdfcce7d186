/*
 * Stand-in for the Getui push SDK's client (com.igexin.sdk.PushManager, 2.x API, not served by any registry):
 * initialize gives this app a client id (computed from the app id in the manifest's PUSH_APPID meta-data and the
 * package) and hands it to the app's receiver (action "com.igexin.sdk.action.<appid>", extras action 10002 and
 * clientid); it records the alias bound to this client and whether its push service runs. deliverToAlias stands in
 * for Getui's push service: a message the server pushes to the bound alias reaches the receiver as action 10001
 * with the payload and the message's task and message ids.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean stopped;
    private String alias;
    private String appid;
    private String clientid;
    private int messages;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service and broadcasts this client's id; nothing without the PUSH_APPID meta-data. */
    public void initialize(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appid = info.metaData == null ? null : info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            appid = null;
        }
        if (appid == null) {
            return;
        }
        stopped = false;
        clientid = UUID.nameUUIDFromBytes((appid + "/" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        Intent intent = broadcast(context);
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientid);
        context.sendBroadcast(intent);
    }

    /** This client's id, null before initialize. */
    public String getClientid(Context context) {
        return clientid;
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

    /**
     * Stand-in for Getui's push service: delivers the payload pushed to alias to the app's receiver; false (nothing
     * delivered) when the service does not run or no client here is bound to that alias.
     */
    public boolean deliverToAlias(Context context, String alias, String payload) {
        if (stopped || clientid == null || alias == null || !alias.equals(this.alias)) {
            return false;
        }
        messages++;
        Intent intent = broadcast(context);
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task" + messages);
        intent.putExtra("messageid", clientid + "-" + messages);
        context.sendBroadcast(intent);
        return true;
    }

    private Intent broadcast(Context context) {
        Intent intent = new Intent("com.igexin.sdk.action." + appid);
        intent.setPackage(context.getPackageName());
        intent.putExtra("appid", appid);
        return intent;
    }
}
