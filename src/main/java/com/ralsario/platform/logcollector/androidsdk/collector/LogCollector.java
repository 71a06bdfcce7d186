package com.ralsario.platform.logcollector.androidsdk.collector;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.schedule.CheckAlarmReceiver;
import com.ralsario.platform.logcollector.androidsdk.upload.LogSender;
import com.ralsario.platform.logcollector.androidsdk.util.Logger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The log SDK's entry. init keeps who writes the logs (app, user, city) and schedules the alarm that prunes and
 * uploads the log files (CheckAlarmReceiver); each reported event is written as one JSON line to the log file.
 */
public class LogCollector {

	private static final Gson gson = new Gson();

	private static Context context;
	private static AppEnum app;
	private static String userid;
	private static String appKey;
	private static String gpsCityid;
	private static String channel;

	public static void init(Context context, AppEnum app, String userid, String appKey, String gpsCityid,
			String channel, boolean debug) {
		LogCollector.context = context.getApplicationContext();
		LogCollector.app = app;
		LogCollector.userid = userid;
		LogCollector.appKey = appKey;
		LogCollector.gpsCityid = gpsCityid;
		LogCollector.channel = channel;
		Logger.debug = debug;
		LogPaths.logDir = new File(context.getFilesDir(), "logcollector").getAbsolutePath();
		// events reported before init are written now
		LogSender.getInstance().ensureRunning();

		PendingIntent check = PendingIntent.getBroadcast(context, 0, new Intent(context, CheckAlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, check);
	}

	public static Context getContext() {
		return context;
	}

	public static void setUserid(String userid) {
		LogCollector.userid = userid;
	}

	public static void setGpsCityid(String gpsCityid) {
		LogCollector.gpsCityid = gpsCityid;
	}

	/** Records a click on a widget: the event, its parameters, and the page and referrer when given. */
	public static void reportWidgetEvent(String eventId, Map<String, String> params, String page, String refer) {
		Map<String, Object> event = new LinkedHashMap<String, Object>();
		event.put("type", "widget");
		event.put("event", eventId);
		event.put("params", params);
		event.put("page", page);
		event.put("refer", refer);
		event.put("app", app);
		event.put("appKey", appKey);
		event.put("channel", channel);
		event.put("userid", userid);
		event.put("cityid", gpsCityid);
		event.put("time", System.currentTimeMillis());
		LogSender.getInstance().add(gson.toJson(event));
		LogSender.getInstance().ensureRunning();
	}
}
