package com.ralsario.baomu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsario.baomu.activity.MainActivity;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.lib.web.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: starts it on a free port with baomu.server pointing at it,
 * stops it and clears the setting after. idleUntil runs the main looper until a network answer has arrived;
 * openMain opens the main screen on a tab. The rest are the lookups and steps several tests share.
 */
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
    }

    /** The login row of a logged-in worker, as the login screen writes it (in city 1 unless given). */
    public static void loggedIn(Context context, long sid, String mobile) {
        loggedIn(context, sid, mobile, 1);
    }

    public static void loggedIn(Context context, long sid, String mobile, long cityid) {
        LoginDataBase.getInstance().delete(context);
        IsLoginBean row = new IsLoginBean();
        row.setId(sid);
        row.setLogin_name(mobile);
        row.setCityid(cityid);
        LoginDataBase.getInstance().insert(row, context);
    }

    /** The item with this id in the server's list (sellers, orders, articles). */
    protected JsonObject byId(String list, long id) {
        for (JsonElement e : server.state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + list + " " + id);
    }

    protected JsonObject seller(long sid) {
        return byId("sellers", sid);
    }

    protected JsonObject order(long id) {
        return byId("orders", id);
    }

    @After
    public void stopServer() {
        System.clearProperty(UrlUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** Idles the main looper until done is true (network callbacks arrive from OkHttp's threads); fails after 10 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the network answer");
            }
            Thread.sleep(10);
        }
    }

    /**
     * MainActivity as the logged-in worker reaches it once past the first-run guide (it opens on 新订单), after a tap
     * on the RadioButton of the tab wanted.
     */
    public static ActivityController<MainActivity> openMain(int radio) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("is_first_in", 0).edit().putBoolean("isFirstIn", false).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The list's rows, without its header and footer. */
    public static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The screen from started last, of the type, built as Android would build it. */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The page at url, fetched as a WebView fetches it: with the cookie the app synced for it, if any. */
    public static String fetch(String url) throws Exception {
        URLConnection c = new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Calls a method of the object the page sees as window.<name>, as the page's script does. */
    public static void callBridge(WebView web, String name, String method) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A last known position for the location client, with the location permission granted. */
    public static void locatedAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** A port nothing listens on. */
    public static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Points the app at a port nothing listens on. */
    public static void serverUnreachable() throws Exception {
        System.setProperty(UrlUtils.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort());
    }
}
