/*
 * Stand-in for the Xiaomi push SDK's receiver base class (com.xiaomi.mipush.sdk.PushMessageReceiver, not served
 * by any registry), under the names the app overrides: a(Context, MiPushCommandMessage) onCommandResult,
 * b(Context, MiPushCommandMessage) onReceiveRegisterResult, a(Context, MiPushMessage) onReceivePassThroughMessage,
 * b(Context, MiPushMessage) onNotificationMessageClicked, c(Context, MiPushMessage) onNotificationMessageArrived.
 * It hands a command result broadcast by the client (c_2) on to those callbacks, and a pass-through message to
 * a(Context, MiPushMessage).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "key_command";
    static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message != null) {
            a(context, message);
            return;
        }
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
        if (command == null) {
            return;
        }
        if ("register".equals(command.a())) {
            b(context, command);
        }
        a(context, command);
    }

    public void a(Context context, MiPushCommandMessage message) {
    }

    public void b(Context context, MiPushCommandMessage message) {
    }

    public void a(Context context, MiPushMessage message) {
    }

    public void b(Context context, MiPushMessage message) {
    }

    public void c(Context context, MiPushMessage message) {
    }
}
