package com.ralsario.baomu.bean;

/**
 * What a share carries (worker/shareinfo): title, link, text and picture.
 */
public class ShareContentBean {
    private String title;
    private String shareUrl;
    private String content;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
