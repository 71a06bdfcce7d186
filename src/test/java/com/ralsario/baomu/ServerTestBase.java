package com.ralsario.baomu;

import android.content.Context;
import android.os.Looper;

import com.ralsario.baomu.activity.MainActivity;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.lib.web.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: starts it on a free port with baomu.server pointing at it,
 * stops it and clears the setting after. idleUntil runs the main looper until a network answer has arrived;
 * openMain opens the main screen on a tab.
 */
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
    }

    /** The login row of a logged-in worker, as the login screen writes it. */
    public static void loggedIn(Context context, long sid, String mobile) {
        LoginDataBase.getInstance().delete(context);
        IsLoginBean row = new IsLoginBean();
        row.setId(sid);
        row.setLogin_name(mobile);
        row.setCityid(1);
        LoginDataBase.getInstance().insert(row, context);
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
}
