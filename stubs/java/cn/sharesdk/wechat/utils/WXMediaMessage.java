/*
 * Stand-in for the WeChat SDK's media message as ShareSDK passes it (cn.sharesdk.wechat.utils.WXMediaMessage, not
 * served by any registry).
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** What the message carries, e.g. a WXAppExtendObject. */
    public Object mediaObject;
}
