/*
 * Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient, not served by any registry),
 * under the name the app calls: c(Context, String, String) unsetAlias. It records the aliases set on this client;
 * unsetting one that is set removes it and delivers the "unset-alias" result to the app's receivers as a
 * broadcast. Like the SDK, it does nothing for an alias that is not set.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class c_2 {

    static final Set<String> aliases = new HashSet<>();

    /** unsetAlias(context, alias, category). */
    public static void c(Context context, String alias, String category) {
        if (!aliases.remove(alias)) {
            return;
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage("unset-alias", Collections.singletonList(alias), 0));
        context.sendBroadcast(intent);
    }
}
