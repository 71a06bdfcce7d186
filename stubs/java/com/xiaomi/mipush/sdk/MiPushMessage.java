/*
 * Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage, not served by any registry),
 * with the getters the app calls. The client stand-in (MiPushClient.deliverToAlias) makes one for a pass-through
 * message pushed to an alias.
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

    public String getMessageId() {
        return messageId;
    }

    public String getAlias() {
        return alias;
    }

    /** A message pushed to an alias is sent to no user account and no topic. */
    public String getUserAccount() {
        return null;
    }

    public String getTopic() {
        return null;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
