/*
 * Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient, not served by any registry):
 * registerPush, setAlias and unsetAlias. registerPush gives this app a registration id (computed from the app id,
 * key and package) and setAlias records an alias; each delivers its command result to the app's receivers as a
 * broadcast (as the SDK does, only to receivers holding the app's permission <package>.permission.MIPUSH_RECEIVE).
 * Unsetting an alias that is set removes it and delivers the "unset-alias" result; like the SDK, it does nothing for
 * an alias that is not set. deliverToAlias stands in for Xiaomi's push service: a pass-through message pushed to an
 * alias set here reaches the app's receivers.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    static final Set<String> aliases = new HashSet<>();
    private static int messages;

    /** registerPush(context, appId, appKey): registers and broadcasts the "register" result with the id. */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = UUID.nameUUIDFromBytes((appId + "/" + appKey + "/" + context.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        command(context, "register", regId);
    }

    /** setAlias(context, alias, category): records the alias and broadcasts the "set-alias" result. */
    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        command(context, "set-alias", alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        if (!aliases.remove(alias)) {
            return;
        }
        command(context, "unset-alias", alias);
    }

    private static void command(Context context, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage(command, Collections.singletonList(argument), 0));
        send(context, intent);
    }

    /**
     * Stand-in for Xiaomi's push service: delivers a pass-through message (title, description, content) pushed to
     * alias to the app's receivers; false (nothing delivered) when no alias of that name is set here.
     */
    public static boolean deliverToAlias(Context context, String alias, String title, String description,
                                         String content) {
        if (!aliases.contains(alias)) {
            return false;
        }
        messages++;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage("m" + messages, alias, title, description, content));
        send(context, intent);
        return true;
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent, context.getPackageName() + ".permission.MIPUSH_RECEIVE");
    }
}
