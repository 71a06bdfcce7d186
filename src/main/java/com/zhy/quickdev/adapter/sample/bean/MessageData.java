/*
 * Plain holder for one message's name, icon, content and creation date, set directly through
 * public fields or the four-argument constructor.
 */
package com.zhy.quickdev.adapter.sample.bean;

public final class MessageData {
    public String name;
    public String icon;
    public String content;
    public String createDate;

    public MessageData() {
    }

    public MessageData(String name, String icon,  String content, String createDate) {
        this.name = name;
        this.icon = icon;
        this.content = content;
        this.createDate = createDate;

    }
}
