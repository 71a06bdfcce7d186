package com.ralsario.baomu.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralsario.baomu.R;
import com.ralsario.baomu.activity.NoticeDetaileActivity;
import com.ralsario.baomu.activity.OrderDetailActivity;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.network.CommonBean;
import com.ralsario.baomu.network.NetworkProxy;
import com.ralsario.baomu.network.OnSuccessListener;
import com.ralsario.baomu.utils.UserUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the push receivers (Getui, Xiaomi) do with a message {title, id, content, s}, s being its kind: the first
 * handleMessage shows it as a notification whose tap opens the screen for its kind, the second reports its arrival
 * to the server with the channel it came by ("getui" or "mitui").
 * Kinds: 1 a new order, id the order's id (its detail as the notice centre opens it, with the grab button);
 * 2 a notice (its detail); any other kind opens the app.
 */
public class PushMessageHandler {

    public static final int KIND_ORDER = 1;
    public static final int KIND_NOTICE = 2;
    private static final String CHANNEL = "push";

    public static void handleMessage(Context context, JSONObject message, int kind) {
        String title = message.optString("title");
        String content = message.optString("content");
        String id = message.optString("id");
        Intent intent;
        if (kind == KIND_ORDER) {
            intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderid", id);
            intent.putExtra("isgrab", "isgrab");
            intent.putExtra("grabstate", 0);
        } else if (kind == KIND_NOTICE) {
            intent = new Intent(context, NoticeDetaileActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("time", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int notificationId = (kind + "/" + id).hashCode();
        PendingIntent tap = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.worker_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    public static void handleMessage(Context context, String source, String id, int kind) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sid", Long.toString(UserUtil.getSID(context)));
        params.put("source", source);
        params.put("id", id);
        params.put("s", Integer.toString(kind));
        NetworkProxy.getInstance().postProxy(context, params, APPConfig.URLS.PUSHTRACK, null, new OnSuccessListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                Log.e("pushtrack", bean == null ? "failed" : bean.getsHttpResult());
            }
        });
    }
}
