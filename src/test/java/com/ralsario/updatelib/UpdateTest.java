/*
 * Runs the update check at start. WelcomeAcvitity reads the server's "update" entry, opens
 * UpdateLibActivity when it names a newer version, and otherwise goes straight to LoginActivity.
 * The tests drive the update library's remind, progress, install and error dialogs by their view
 * ids, then check the screens and broadcasts that follow. Each test edits the server's JSON state
 * before starting the screen, because the check reads it at start. UpdateManager is one instance
 * for the process, so @After finishes any update still attached to a context.
 */
package com.ralsario.updatelib;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.LoginActivity;
import com.ralsario.baomu.activity.WelcomeAcvitity;
import com.ralsario.baomu.config.APPConfig;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.updatelib.utlis.NetworkChangedReceive;
import com.ralsario.updatelib.utlis.NetworkUtils;
import com.ralsario.updatelib.view.UpdateLibActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check at start: WelcomeAcvitity asks the server, the update screen reminds, downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTestBase {

    /**
     * Set by start() and read by next(), which watches this activity for the screen it opens.
     */
    private WelcomeAcvitity welcome;

    /** The server has 3.3.0 (the app is 3.2.1; the seed has nothing newer); no worker has logged in. */
    @Before
    public void newerVersion() {
        update().addProperty("versionName", "3.3.0");
        // Removes any logged-in worker, so a start without an update routes to LoginActivity.
        LoginDataBase.getInstance().delete(RuntimeEnvironment.getApplication());
    }

    /** An update a test left running ends, as the update library is one for the whole process. */
    @After
    public void endUpdate() {
        if (UpdateManager.getInstance().getContext() != null) {
            UpdateManager.getInstance().finish(true);
        }
    }

    private JsonObject update() {
        return server.state.getAsJsonObject("update");
    }

    /** Starts the app's start screen and gives the screen it opens next. */
    private String start() throws Exception {
        welcome = Robolectric.buildActivity(WelcomeAcvitity.class).setup().get();
        return next();
    }

    private String next() throws Exception {
        // peek leaves the intent queued, so updateScreen can still take it with
        // getNextStartedActivity afterwards.
        idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).peekNextStartedActivity().getComponent().getClassName();
    }

    private UpdateLibActivity updateScreen() throws Exception {
        assertEquals(UpdateLibActivity.class.getName(), start());
        // Builds the update screen from the very intent WelcomeAcvitity started, so its extras
        // reach UpdateLibActivity.
        return Robolectric.buildActivity(UpdateLibActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void noNewerVersionRoutesAsBefore() throws Exception {
        // Using the app's own version means no update screen and no context held by UpdateManager.
        update().addProperty("versionName", APPConfig.appVersion);
        assertEquals(LoginActivity.class.getName(), start());
        assertNull(UpdateManager.getInstance().getContext());
    }

    @Test
    public void newerVersionRemindsDownloadsAndInstalls() throws Exception {
        UpdateLibActivity screen = updateScreen();
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals("3.3.0", text(remind, R.id.updatelib_title));
        // The expected message is taken from the server state, so the test follows whatever
        // updateTip the seed holds.
        assertEquals(update().get("updateTip").getAsString(), text(remind, R.id.updatelib_message));
        assertEquals("以后再说", text(remind, R.id.updatelib_negative));
        click(remind, R.id.updatelib_positive);

        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在下载保姆", text(progress, R.id.updatelib_progress_title));
        // The progress dialog closes when the download ends. Its percent and speed texts stay
        // readable after it closes.
        idleUntil(() -> !progress.isShowing());
        assertEquals("100%", text(progress, R.id.updatelib_progress_percent));
        assertTrue(text(progress, R.id.updatelib_progress_speed).endsWith("KB/s"));

        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals("新版本已下载完成，是否立即安装？", text(install, R.id.updatelib_message));
        click(install, R.id.updatelib_positive);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The provider's "updatelib" path is files/updatelib/.
        assertEquals("com.ralsario.baomu.updatelib.fileprovider", intent.getData().getAuthority());
        // The URI path begins with the provider's path name, so joining it to the files directory
        // gives the downloaded file on disk.
        byte[] apk = Files.readAllBytes(new File(screen.getFilesDir(), intent.getData().getPath()).toPath());
        // The length must equal the server's packageSize, so a partial download fails here.
        assertEquals(update().get("packageSize").getAsInt(), apk.length);
        assertTrue(new String(apk, StandardCharsets.UTF_8).startsWith("baomu-3.3.0\nbaomu-3.3.0\n"));
        // Back from the installer, installing is offered again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancellingGoesOnToLogin() throws Exception {
        UpdateLibActivity screen = updateScreen();
        click(ShadowDialog.getLatestDialog(), R.id.updatelib_negative);
        // Declining finishes the update screen and lets the start go on to login. The loop then
        // checks that no NetworkChangedReceive stays registered.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), next());
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof NetworkChangedReceive);
        }
    }

    @Test
    public void failedDownloadOffersRetryOrLeaving() throws Exception {
        updateScreen();
        // Stopping the server before the click makes the download request fail, and the test
        // expects the error dialog.
        server.stop();
        click(ShadowDialog.getLatestDialog(), R.id.updatelib_positive);
        final Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("安装包下载失败，请检查网络后重试。", text(error, R.id.updatelib_message));
        assertEquals("确定", text(error, R.id.updatelib_positive));
        // The negative button leaves the update, and the start continues to LoginActivity.
        click(error, R.id.updatelib_negative);
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void aPackageTheServerNoLongerKeepsFailsAndIsNotOffered() throws Exception {
        updateScreen();
        // Raising the server's version after the screen opened means the package for 3.3.0 is no
        // longer served. The download then fails with the same message as a network error.
        update().addProperty("versionName", "3.4.0");
        click(ShadowDialog.getLatestDialog(), R.id.updatelib_positive);
        final Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        assertEquals("安装包下载失败，请检查网络后重试。", text(ShadowDialog.getLatestDialog(), R.id.updatelib_message));
    }

    @Test
    public void forcedUpdateOffersOnlyDownloading() throws Exception {
        update().addProperty("force", true);
        updateScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("立即下载", text(dialog, R.id.updatelib_positive));
        // A forced update hides the negative button, so the reminder offers no way past it.
        assertEquals(View.GONE, dialog.findViewById(R.id.updatelib_negative).getVisibility());
    }

    @Test
    public void networkBackReopensTheUpdateScreen() throws Exception {
        updateScreen();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the receiver saves TYPE_NONE and starts no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkUtils.TYPE_NONE, NetworkUtils.getSavedNetworkType(app));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectivityManager.TYPE_WIFI, NetworkUtils.getSavedNetworkType(app));
        // Once Wi-Fi is back, the saved type changes and the update screen is started again from
        // the application context.
        assertEquals(UpdateLibActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
