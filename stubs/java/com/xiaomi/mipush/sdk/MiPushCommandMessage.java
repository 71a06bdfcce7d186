/*
 * Stand-in for the Xiaomi push SDK's command result (com.xiaomi.mipush.sdk.MiPushCommandMessage, not served by any
 * registry), under the names the app calls: a() getCommand, b() getCommandArguments, c() getResultCode.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    /** The command, e.g. "register", "set-alias", "unset-alias". */
    public String a() {
        return command;
    }

    public List<String> b() {
        return arguments;
    }

    /** 0 on success. */
    public long c() {
        return resultCode;
    }
}
