package com.ralsario.baomu;

import android.os.Looper;

import com.ralsario.lib.web.UrlUtils;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: starts it on a free port with baomu.server pointing at it,
 * stops it and clears the setting after. idleUntil runs the main looper until a network answer has arrived.
 */
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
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
}
