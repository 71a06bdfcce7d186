/*
 * Checks the log collector end to end against the test server from ServerTestBase. Events reported
 * through LogCollector land as one JSON object per line in files under LogPaths.logDir. Firing the
 * scheduled alarm runs CheckAlarmReceiver, which trims the files to LogConfig.keepFileCount and
 * uploads them. Each test starts from a logged-in worker whose user and city ids are set on the
 * collector. Uploads end asynchronously, so the helpers wait until the count of UploadManager
 * "upload done" log lines grows, and they read the server's kept events under its lock.
 */
package com.ralsario.platform.logcollector.androidsdk;

import android.app.AlarmManager;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.utils.MyMapUtils;
import com.ralsario.baomu.utils.UserUtil;
import com.ralsario.lib.web.UrlUtils;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.config.LogConfig;
import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.schedule.CheckAlarmReceiver;
import com.ralsario.platform.logcollector.androidsdk.util.LogFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The log SDK: a tab's widget event (a tap in MainActivity) written to the log file, the alarm pruning and uploading the files. */
@RunWith(RobolectricTestRunner.class)
public class LogSdkTest extends ServerTestBase {

    private Context app;
    private int keepFileCount;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        keepFileCount = LogConfig.keepFileCount;
        // The 42 and 3 given here come back as the events' userid "42" and cityid "3", asserted in
        // both the file and the upload tests.
        loggedIn(app, 42, "13800000001", 3);
        // BaoMuApplication.onCreate has set up the SDK (initLogSDK), before anyone logged in
        assertEquals(new File(app.getFilesDir(), "logcollector").getPath(), LogPaths.logDir);
        // MainActivity.initInfo
        LogCollector.setUserid("" + UserUtil.getSID(app));
        LogCollector.setGpsCityid("" + LoginDataBase.getInstance().queryIsLogin(app).getCityid());
    }

    @After
    public void restoreConfig() {
        LogConfig.keepFileCount = keepFileCount;
    }

    /** MainActivity's call when the 新订单 tab is tapped (without the screen, for the upload's tests). */
    private void tapGrabTab() {
        LogCollector.reportWidgetEvent("nurse_main_radio_grab", new MyMapUtils().put("buttonName", "首页 - 【新订单】按钮"), null, null);
    }

    @Test
    public void tappingTabWritesItsEventWithWorkerAndCity() throws Exception {
        openMain(R.id.radio_discover);

        // the last event is the tapped tab's (opening on 新订单 and leaving it wrote the ones before)
        List<JsonObject> events = eventsInFiles();
        JsonObject event = events.get(events.size() - 1);
        assertEquals("nurse_main_radio_discover", event.get("event").getAsString());
        assertEquals("首页 - 【发现】按钮", event.getAsJsonObject("params").get("buttonName").getAsString());
        assertEquals("42", event.get("userid").getAsString());
        assertEquals("3", event.get("cityid").getAsString());
        assertEquals("BaoMuBusinessClient", event.get("app").getAsString());
    }

    @Test
    public void alarmKeepsKeepFileCountFilesAndUploadsThem() throws Exception {
        LogConfig.keepFileCount = 2;
        // Keeps the running server's address so the second half can point the app back at it after
        // the closed-port runs.
        String up = System.getProperty(UrlUtils.SERVER_PROPERTY);
        // three runs with the server down: each run's file stays, the oldest goes once there are more than 2
        System.setProperty(UrlUtils.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort());
        for (int run = 1; run <= 3; run++) {
            LogCollector.reportWidgetEvent("run" + run, new MyMapUtils().put("buttonName", "run " + run), null, null);
            fireAlarmAndWaitForUpload();
            // Math.min(run, 2) traces the trimming: one file after run 1, two after run 2, and
            // still two after run 3, because the oldest is dropped once a third appears.
            assertEquals(Math.min(run, 2), LogFiles.listFiles(LogPaths.logDir).size());
        }
        // run1's file was the oldest and went, so only run2 and run3 remain, read back in
        // file-name order.
        assertEquals("[run2, run3]", names(eventsInFiles()).toString());
        assertTrue(serverEvents().isEmpty());

        // the next run with the server up sends both files and deletes them
        System.setProperty(UrlUtils.SERVER_PROPERTY, up);
        fireAlarmAndWaitForUpload();
        assertEquals(0, LogFiles.listFiles(LogPaths.logDir).size());
        List<JsonObject> kept = serverEvents();
        List<String> sent = names(kept);
        // Sorted because the two files may reach the server in either order.
        Collections.sort(sent);
        assertEquals("[run2, run3]", sent.toString());
        assertEquals("42", kept.get(0).get("userid").getAsString());
        assertEquals("3", kept.get(0).get("cityid").getAsString());
    }

    @Test
    public void refusedFileStays() throws Exception {
        // A hand-written log file whose only line is not a JSON event. The test expects the server
        // to refuse it while the tapped event's file still uploads.
        File garbage = new File(LogPaths.logDir, "1.log");
        garbage.getParentFile().mkdirs();
        Files.write(garbage.toPath(), "not an event\n".getBytes(StandardCharsets.UTF_8));
        tapGrabTab();

        fireAlarmAndWaitForUpload();

        // Only the refused file remains: a failed upload keeps its file, and a successful one
        // deletes its own.
        assertEquals("[" + garbage + "]", LogFiles.listFiles(LogPaths.logDir).toString());
        assertEquals("[nurse_main_radio_grab]", names(serverEvents()).toString());
    }

    /** Fires the alarm LogCollector.init scheduled and waits until its receiver's upload has ended. */
    private void fireAlarmAndWaitForUpload() throws Exception {
        // Counted before firing, so the wait below ends on this upload's log line and not on an
        // earlier one.
        final int before = uploadsDone();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm's PendingIntent must target CheckAlarmReceiver, so firing it
        // runs that receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(CheckAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
        idleUntil(() -> uploadsDone() > before);
    }

    private static int uploadsDone() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UploadManager")) {
            // Counts every matching line logged so far in the test, so callers compare against a
            // count taken earlier.
            if (item.msg.startsWith("upload done")) {
                n++;
            }
        }
        return n;
    }

    private static List<JsonObject> eventsInFiles() throws Exception {
        List<JsonObject> events = new ArrayList<>();
        List<File> files = LogFiles.listFiles(LogPaths.logDir);
        // Sorting by name gives a stable order across files. Each line of a file is parsed as one
        // JSON object.
        files.sort((a, b) -> a.getName().compareTo(b.getName()));
        for (File file : files) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                events.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return events;
    }

    private List<JsonObject> serverEvents() {
        List<JsonObject> events = new ArrayList<>();
        // The same lock guards the server's state in the other tests. It is held while the events
        // are copied out.
        synchronized (server) {
            JsonArray kept = server.state.getAsJsonObject("logs").getAsJsonArray("events");
            for (JsonElement e : kept) {
                events.add(e.getAsJsonObject());
            }
        }
        return events;
    }

    private static List<String> names(List<JsonObject> events) {
        List<String> names = new ArrayList<>();
        for (JsonObject e : events) {
            names.add(e.get("event").getAsString());
        }
        return names;
    }
}
