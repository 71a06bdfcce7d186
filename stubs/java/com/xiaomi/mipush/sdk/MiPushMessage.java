/*
 * Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage, not served by any registry),
 * under the names the app calls: c() getMessageId, d() getAlias, e() getUserAccount, f() getTopic,
 * h() getDescription, i() getTitle, l() getContent. The client stand-in (c_2.deliverToAlias) makes one for a
 * pass-through message pushed to an alias.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String messageId;
    private String alias;
    private String description;
    private String title;
    private String content;

    MiPushMessage(String messageId, String alias, String title, String description, String content) {
        this.messageId = messageId;
        this.alias = alias;
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String c() {
        return messageId;
    }

    public String d() {
        return alias;
    }

    /** A message pushed to an alias is sent to no user account and no topic. */
    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    public String h() {
        return description;
    }

    public String i() {
        return title;
    }

    public String l() {
        return content;
    }
}
