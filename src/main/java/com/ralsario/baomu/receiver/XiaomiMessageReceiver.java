/*
 * Handles Xiaomi push callbacks for one receiver object. Command results with result code 0 store
 * the registration id, alias, topic or accept-time window in instance fields. Pass-through
 * messages take id and s from the content JSON and title and content from the message, and are
 * forwarded to PushMessageHandler as JSON and as the "mitui" source. Notification arrivals and
 * clicks record the message id plus one of topic, alias or user account.
 */
package com.ralsario.baomu.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XiaomiMessageReceiver extends PushMessageReceiver {

	/**
	 * These fields keep the last values seen by this receiver object and start as null; only the
	 * callbacks below write them.
	 */
	private String mRegId;
	private String mTopic;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;

	private String messageId;
	private long lastTime=-1;

	// 处理命令结果，记录注册ID、别名、话题及接收时间
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// cmdArg1 is null when the argument list is null or empty, and cmdArg2 is null when it has
		// fewer than two entries.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			// State changes only when getResultCode() returns 0. Any other value keeps the previous field
			// value.
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
			}

		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				mAlias = cmdArg1;
			}

		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				// A successful unset-alias stores its argument in mAlias, just as set-alias does;
				// the two topic commands share the same rule for mTopic.
				mAlias = cmdArg1;
			}

		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				mTopic = cmdArg1;
			}

		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				mTopic = cmdArg1;
			}

		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0) {
				// The first argument is kept as the start time and the second as the end time;
				// either may be null if the arguments are short.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}

		}
		// This is logged for every command, whatever its result code.
		Log.e("注册结果==", "" + cmdArg1);
	}

	// 解析透传消息内容并交给PushMessageHandler处理
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		// getContent() must yield JSON with "id" and an integer "s". Title and content come from getTitle()
		// and getDescription(), not from that JSON. Any exception is only printed.
		String payload = message.getContent().toString();
		Log.e("收到透传==", "===="+message.toString());
		if (payload != null) {
			try {
				JSONObject jsonObject_content = new JSONObject(payload);
				String id = jsonObject_content.getString("id");
				int s = jsonObject_content.getInt("s");
				String title = message.getTitle();
				String content = message.getDescription();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("title", title);
				params.put("id", id);
				params.put("content", content);
				params.put("s", s);
				// The map is serialized with Gson and parsed back, so the handler gets JSON with
				// exactly title, id, content and s.
				String param = new Gson().toJson(params);
				PushMessageHandler.handleMessage(context,new JSONObject(param),s);
				// The "mitui" label marks this source in the second call, as "getui" does in the
				// Getui receiver.
				PushMessageHandler.handleMessage(context, "mitui", id, s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 记录注册ID
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		// Only a successful register command updates mRegId here, the same rule as in
		// onCommandResult.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
			}
		}
	}

	// 记录消息ID及其话题、别名或帐号
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		// Only one field is recorded per message. A non-empty getTopic() wins, then getAlias(), then
		// getUserAccount(). The other message handler below applies the same precedence.
		messageId = message.getMessageId();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mAccount = message.getUserAccount();
		}
	}

	// 记录消息ID及其话题、别名或帐号
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		// An arrival and a later click of the same message both overwrite messageId with that
		// message's id.
		messageId = message.getMessageId();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mAccount = message.getUserAccount();
		}
	}

}
