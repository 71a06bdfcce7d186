/*
 * Types a code into the scanner screen, CaptureActivity, and passes the intent it starts to
 * ScanH5Activity, which loads a sign-in URL in its WebView. The tests fetch that URL themselves
 * and check the server's page and its classSigns records. Before each test worker 1002 is logged
 * in and a location is set, which the URL carries as lat and lng. One test signs in, repeats the
 * request and rescans through the page's bridge; the other alters the signed parameter and is
 * refused.
 */
package com.ralsario.baomu.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.scanlib.scan.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in to a class by scanning its QR code (ScanH5Activity): the server's page and scanning again. */
@RunWith(RobolectricTestRunner.class)
public class ScanH5ActivityTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInAndLocated() {
        loggedIn(app, 1002, "13800000002", 2);
        // These coordinates appear in the URL with six decimals, for example 31.2304 becomes
        // "31.230400".
        locatedAt(31.2304, 121.4737);
    }

    /** The scanner reads the code and hands it to the scan screen, which locates and submits it. */
    private ScanH5Activity scan(String code) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The scanner's content root is a layout whose child 0 is the code field and whose child 1
        // is the button that submits it.
        ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(code);
        layout.getChildAt(1).performClick();
        // The scanner's started intent carries the code on to the scan screen.
        Intent next = shadowOf(capture).getNextStartedActivity();
        ScanH5Activity screen = Robolectric.buildActivity(ScanH5Activity.class, next).setup().get();
        // Runs the queued main-thread work so that locating and loading the URL are done before
        // the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void scannedClassIsSignedInAndThePageScansAgain() throws Exception {
        ScanH5Activity screen = scan("育婴师培训第3课");
        WebView web = (WebView) screen.findViewById(R.id.load_scan_h5);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/api/worker/class/sign?"));
        assertTrue(url, url.contains("lat=31.230400") && url.contains("lng=121.473700"));

        // Robolectric's WebView only records the URL, so the page is fetched directly to see the
        // server's answer.
        String page = fetch(url);
        assertTrue(page, page.contains("签到成功") && page.contains("李桂兰，育婴师培训第3课"));
        JsonArray signs = server.state.getAsJsonArray("classSigns");
        // The first request records exactly one sign for 1002, with the latitude as the URL gave
        // it.
        assertEquals(1, signs.size());
        JsonObject sign = signs.get(0).getAsJsonObject();
        assertEquals(1002, sign.get("sid").getAsLong());
        assertEquals("31.230400", sign.get("lat").getAsString());
        // Asking again on the same day gets the already-signed page.
        assertTrue(fetch(url).contains("您今天已经签到过了"));

        // Calls reScanActivity on the object the page sees as jiazheng; the screen starts the
        // scanner again and finishes.
        callBridge(web, "jiazheng", "reScanActivity");
        assertEquals(CaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alteredSignatureIsRefused() throws Exception {
        ScanH5Activity screen = scan("育婴师培训第3课");
        String url = shadowOf((WebView) screen.findViewById(R.id.load_scan_h5)).getLastLoadedUrl();

        // Putting an X after "info=" changes the signed value, so the server rejects the page and
        // records no sign.
        String page = fetch(url.replace("info=", "info=X"));
        assertTrue(page, page.contains("签名不对"));
        assertEquals(0, server.state.getAsJsonArray("classSigns").size());
    }
}
