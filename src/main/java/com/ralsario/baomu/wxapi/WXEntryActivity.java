/*
 * Handles ShareSDK WeChat callbacks: a request from WeChat for a message starts this app through
 * its launch intent, and a request to show a message toasts the extInfo of an app-extend media
 * object.
 */
package com.ralsario.baomu.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 微信客户端回调onGetMessageFromWXReq方法时，启动本应用
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(
				getPackageName()));
	}

	/**
	 * 微信客户端回调onShowMessageFromWXReq方法时，显示消息中的扩展信息
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			// Other media types and a null message show nothing.
			if (msg.mediaObject instanceof WXAppExtendObject) {
				WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
				Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
