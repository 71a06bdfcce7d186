/*
 * Receives Getui push broadcasts and branches on the integer "action" extra. For action 10001 it
 * sends a feedback receipt for the task and message, then parses the payload bytes as JSON with s,
 * title, id and content. It rebuilds those four values as JSON and passes them to
 * PushMessageHandler twice: once as JSON and once as the "getui" source with the id. For action
 * 10002 it binds the string form of UserUtil.getSID as the push alias. Any other action is
 * ignored.
 */
package com.ralsario.baomu.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralsario.baomu.utils.UserUtil;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushManagerReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiMessageReceiver extends PushManagerReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			String appid = bundle.getString("appid");
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执接口调用
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			Log.e("result", "第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				if (data != null) {
					try {
						// getInt and getString throw JSONException when a key is missing or s is
						// not numeric, and that skips both handler calls.
						JSONObject jsonObject = new JSONObject(data);
						int s = jsonObject.getInt("s");
						String title = jsonObject.getString("title");
						String id = jsonObject.getString("id");
						String content = jsonObject.getString("content");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("title", title);
						params.put("id", id);
						params.put("content", content);
						params.put("s", s);
						// Gson writes a JSON string holding only these four keys, which is parsed
						// again for the first handler call.
						String param = new Gson().toJson(params);

						Log.e("result", param);
						PushMessageHandler.handleMessage(context,new JSONObject(param),s);
						PushMessageHandler.handleMessage(context, "getui", id, s);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}
			}
			break;

		case 10002:
			String clientid = bundle.getString("clientid");
			PushManager.getInstance().bindAlias(context,
					UserUtil.getSID(context)+ "");
			Log.e("sid", UserUtil.getSID(context) + "");
			break;

		default:
			break;
		}
	}
}
