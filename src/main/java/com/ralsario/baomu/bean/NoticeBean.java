package com.ralsario.baomu.bean;

/**
 * One notice of /api/sys/noticelist, parsed by Gson: its id, title, content and time (epoch milliseconds).
 */
public class NoticeBean {
    private long id;
    private String title;
    private String content;
    private long time;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
