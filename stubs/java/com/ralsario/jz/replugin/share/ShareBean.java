/*
 * Stand-in for the host app's share content (com.ralsario.jz.replugin.share.ShareBean, not served by any
 * registry). Either imagePath (an image file) or title, desc, url and imageUrl (a link) is shared.
 */
package com.ralsario.jz.replugin.share;

public class ShareBean {
    public String title;
    public String url;
    public String desc;
    public String imageUrl;
    public String imagePath;
    public String platformNme;
}
