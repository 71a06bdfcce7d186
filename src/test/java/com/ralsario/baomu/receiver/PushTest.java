/*
 * Robolectric tests of push handling against the test server. Before each test, worker 1001 is
 * logged in and the main screen opened, which registers with the push services; the setup waits
 * until the server lists that client. Tests deliver messages through PushManager and MiPushClient,
 * read the posted notifications from the shadow NotificationManager, tap them through their
 * content intent, and check both the screen started and the server's record of tracked messages.
 */
package com.ralsario.baomu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.NoticeDetaileActivity;
import com.ralsario.baomu.activity.OrderDetailActivity;
import com.ralsario.baomu.activity.WelcomeAcvitity;
import com.ralsario.baomu.application.BaoMuApplication;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the main screen registers both push services; a message shows, opens its screen, is tracked. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTestBase {

    /**
     * The Robolectric application, used for the notification manager and push delivery.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The worker 1001 logged in opens the main screen, which registers push; waits until the server has it. */
    @Before
    public void mainScreenOfALoggedInWorker() throws Exception {
        loggedIn(context, 1001, "13800000001");
        openMain(R.id.radio_grab);
        // Registration reaches the server only some time after the main screen opens, so the setup
        // waits for the sid key.
        idleUntil(() -> clients().has("1001"));
    }

    private JsonObject clients() {
        // Registered clients keyed by sid as a string.
        return server.state.getAsJsonObject("push").getAsJsonObject("clients");
    }

    private JsonArray tracks() {
        // One entry per tracked message, with its sid, source, id and s value.
        return server.state.getAsJsonObject("push").getAsJsonArray("tracks");
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private Notification notification(String title) {
        for (Notification n : notifications()) {
            // Matches on the notification's title extra; the first match is returned.
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** Taps the notification and returns the screen it starts. */
    private Intent tap(Notification notification) throws PendingIntent.CanceledException {
        // Sends the PendingIntent, runs the main looper, and reads the screen the application was
        // asked to start.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registersBothServicesAndAGetuiOrderMessageOpensTheOrder() throws Exception {
        JsonObject client = clients().getAsJsonObject("1001");
        // The registered client records the app's imei and the PushManager client id.
        assertEquals(BaoMuApplication.APP_IMEI, client.get("imei").getAsString());
        assertEquals(PushManager.getInstance().getClientid(context), client.get("clientid").getAsString());

        // Getui's receiver bound the worker's sid as the alias: a message pushed to it arrives.
        assertTrue(PushManager.getInstance().deliverToAlias(context, "1001",
                "{\"s\":1,\"title\":\"新订单\",\"id\":\"30001\",\"content\":\"朝阳区 住家保姆\"}"));
        // Tracking is reported asynchronously; one track means the message was received and
        // processed.
        idleUntil(() -> tracks().size() == 1);
        // The only notification posted in this test.
        Notification shown = notifications().get(0);
        assertEquals("新订单", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("朝阳区 住家保姆", shown.extras.getString(Notification.EXTRA_TEXT));

        Intent opened = tap(shown);
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The intent is only recorded, so the order screen is built from it here.
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        // Waits for the order to load from the server before reading its fields.
        idleUntil(() -> detail.findViewById(R.id.ll_whole_content).isShown());
        assertEquals("全天", text(detail.getWindow().getDecorView(), R.id.tv_work_hour_str));
        assertTrue(detail.findViewById(R.id.bt_grab).isShown());

        JsonObject track = tracks().get(0).getAsJsonObject();
        assertEquals(1001, track.get("sid").getAsLong());
        assertEquals("getui", track.get("source").getAsString());
        assertEquals("30001", track.get("id").getAsString());
        // The track repeats the payload's id and s and names the service as the source.
        assertEquals(1, track.get("s").getAsInt());
    }

    @Test
    public void aXiaomiNoticeOpensTheNoticeAndAnotherKindOpensTheApp() throws Exception {
        // Xiaomi's alias is the device's imei.
        assertTrue(MiPushClient.deliverToAlias(context, BaoMuApplication.APP_IMEI, "停水通知", "明天上午小区停水",
                "{\"id\":\"n7\",\"s\":2}"));
        assertTrue(MiPushClient.deliverToAlias(context, BaoMuApplication.APP_IMEI, "新版本", "请更新",
                "{\"id\":\"u1\",\"s\":9}"));
        // Both messages must be tracked before counting notifications.
        idleUntil(() -> tracks().size() == 2);
        assertEquals(2, notifications().size());

        Notification notice = notification("停水通知");
        assertEquals("明天上午小区停水", notice.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = tap(notice);
        NoticeDetaileActivity detail = Robolectric.buildActivity(NoticeDetaileActivity.class, opened).setup().get();
        assertEquals("停水通知", text(detail.getWindow().getDecorView(), R.id.notice_detail_content_title));
        assertEquals("明天上午小区停水", text(detail.getWindow().getDecorView(), R.id.notice_detail_content));

        // The payload with s 9 opens WelcomeAcvitity, while the one with s 2 opened the notice
        // detail.
        assertEquals(WelcomeAcvitity.class.getName(), tap(notification("新版本")).getComponent().getClassName());

        // Keyed by message id because the order of the two tracks is not asserted.
        Map<String, Integer> kinds = new HashMap<>();
        for (JsonElement e : tracks()) {
            assertEquals("mitui", e.getAsJsonObject().get("source").getAsString());
            kinds.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("s").getAsInt());
        }
        assertEquals(2, (int) kinds.get("n7"));
        assertEquals(9, (int) kinds.get("u1"));
    }
}
