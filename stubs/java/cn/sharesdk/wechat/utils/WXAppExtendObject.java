/*
 * Stand-in for the WeChat SDK's app-extend media object (cn.sharesdk.wechat.utils.WXAppExtendObject, not served by
 * any registry): the extra information an app message carries back to this app.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
