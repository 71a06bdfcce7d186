/*
 * Drives the main screen under Robolectric with worker 1001 logged in before each test. It covers
 * the tab switches with each tab's title, fragment and right button, and the contract-list and
 * scanner buttons with their sign-state and camera-permission checks. It also covers the first-run
 * guide, passed by taps and by a drag past its last page, the back key's confirm dialog, and the
 * static delay handler's cleanup on destroy. Most tests start from openMain, which clears the
 * first-run flag. The guide tests build MainActivity or NewGuideActivity directly, so the flag
 * stays unset or the guide is entered with welcome set. After clicks, the main looper is idled so
 * that posted work has run before the assertions.
 */
package com.ralsario.baomu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.fragment.DiscoverFragment;
import com.ralsario.baomu.fragment.GrabFragment;
import com.ralsario.baomu.fragment.NewsFragment;
import com.ralsario.baomu.fragment.OrderManagerListFragment;
import com.ralsario.baomu.fragment.UserProfileFragment;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.scanlib.scan.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the right button per tab, the first-run guide, the back key's dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInWorker() {
        // Writes worker 1001's login row before each test, ahead of any activity being built.
        loggedIn(context, 1001, "13800000001");
    }

    /**
     * Runs MainActivity through setup, then idles the main looper so that work posted while
     * starting has run; unlike openMain, it leaves the first-run flag as it is.
     */
    private static MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * The fragment currently in the container, which each tab switch is expected to replace.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Idles after the click so that the fragment change is applied before it is read.
     */
    private static void tab(MainActivity activity, int radio) {
        activity.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnNewOrdersAndEachTabShowsItsFragmentAndTitle() {
        // The screen opens on the grab tab, so tapping that tab leaves it on 新订单 with the right
        // button hidden.
        MainActivity activity = openMain(R.id.radio_grab).get();
        assertEquals("新订单", title(activity));
        assertTrue(shown(activity) instanceof GrabFragment);
        View right = activity.findViewById(R.id.btn_right);
        assertEquals(View.GONE, right.getVisibility());

        tab(activity, R.id.radio_order);
        assertEquals("订单管理", title(activity));
        assertTrue(shown(activity) instanceof OrderManagerListFragment);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(" 合同列表 ", ((TextView) right).getText().toString());

        tab(activity, R.id.radio_discover);
        assertEquals("发现", title(activity));
        assertTrue(shown(activity) instanceof DiscoverFragment);
        assertEquals(View.GONE, right.getVisibility());

        tab(activity, R.id.radio_user);
        assertEquals("我的", title(activity));
        assertTrue(shown(activity) instanceof UserProfileFragment);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("扫一扫", ((TextView) right).getText().toString());

        // A tap on a cell checks its RadioButton.
        activity.findViewById(R.id.layout_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("首页", title(activity));
        assertTrue(shown(activity) instanceof NewsFragment);
        assertEquals(View.GONE, right.getVisibility());
        // The unchecked tabs' fragments were removed: only the home tab's is left.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void contractListButtonOpensTheContractListOnlyWhenSigned() {
        MainActivity activity = openMain(R.id.radio_order).get();

        // signstate is written after the screen is already open, so the check has to happen at
        // click time: 0 gives the not-signed dialog and no started activity, and 1 starts
        // ContractListActivity.
        PreferenceUtil.WriteInt(context, "signstate", 0);
        activity.findViewById(R.id.btn_right).performClick();
        Dialog nosign = ShadowDialog.getLatestDialog();
        assertTrue(nosign.isShowing());
        assertEquals("您还未签约，签约后才能使用此功能", ((TextView) nosign.findViewById(R.id.message)).getText().toString());
        // getNextStartedActivity takes the intent off the queue, so null here means the click
        // started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        nosign.dismiss();

        PreferenceUtil.WriteInt(context, "signstate", 1);
        activity.findViewById(R.id.btn_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void userTabsRightButtonOpensTheScannerOnceTheCameraIsAllowed() {
        MainActivity activity = openMain(R.id.radio_user).get();

        // Without the camera permission the button asks for it (request 31); refused, the scanner stays shut.
        activity.findViewById(R.id.btn_right).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(31, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS; popping it here makes the later checks see only the screen's
        // own intents.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The answer to request 31 is handed straight to the callback, as the system would deliver
        // it.
        activity.onRequestPermissionsResult(31, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您已关闭摄像头权限，请在'设置'中打开", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Allowed, the answer opens the scanner, and so does the button from then on.
        activity.onRequestPermissionsResult(31, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once the shadow application holds the camera permission, the next click is expected to
        // start the scanner without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() {
        // With the first-run flag never set, MainActivity is expected to finish at once and start
        // the guide with welcome set to true.
        MainActivity first = open(new Intent(context, MainActivity.class));
        assertTrue(first.isFinishing());
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(NewGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(guideIntent.getBooleanExtra("welcome", false));

        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // Taps on pages 0 and 1 are expected to turn the pager one page each; the tap on page 2 is
        // expected to leave the guide and write isFirstIn as false.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            // The shown page is found by its layout position, since a child's index need not match
            // its item index.
            currentPage(pager).findViewById(R.id.enter_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(context.getSharedPreferences("is_first_in", 0).getBoolean("isFirstIn", true));

        // The intent the guide started now opens MainActivity normally, because the flag is false.
        MainActivity activity = open(main);
        assertFalse(activity.isFinishing());
        assertEquals("新订单", title(activity));
    }

    /** The page shown: the child laid out at the current item's place. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // With no page margin, item k is laid out with its left edge at k times the pager
            // width; for example, item 2 in a 480-wide pager starts at 960.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page at item " + pager.getCurrentItem());
    }

    /**
     * Robolectric turns edge effects off from Android 12 on (its ShadowEdgeEffect answers "none"); this one lets them
     * work as on a device with animations on, so that a drag past the edge pulls the ViewPager's edge effect.
     */
    @Implements(EdgeEffect.class)
    public static class DeviceEdgeEffect {
        @RealObject
        private EdgeEffect real;

        /**
         * minSdk = 31 limits the override to Android 12 and later, the levels that have this
         * method.
         */
        @Implementation(minSdk = 31)
        protected int getCurrentEdgeEffectBehavior() {
            // Returns the EdgeEffect's own mEdgeEffectType field, read by reflection, in place of
            // the shadow's fixed answer.
            return ReflectionHelpers.getField(real, "mEdgeEffectType");
        }
    }

    @Test
    @Config(shadows = DeviceEdgeEffect.class)
    public void draggingPastTheLastGuidePageLeavesTheGuide() {
        // Builds the guide directly with welcome set, the same extra the first-run path puts on
        // its intent.
        Intent intent = new Intent(context, NewGuideActivity.class).putExtra("welcome", true);
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);

        // A drag on a page before the last one only turns the page.
        drag(pager, 300, 50);
        assertFalse(guide.isFinishing());

        // Jumps to the last page without a smooth scroll and idles so the layout settles before
        // the drag.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // On the last page a leftward drag cannot turn the page, so it pulls the edge effect; that
        // is expected to finish the guide and start MainActivity.
        drag(pager, 300, 50);
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends one down event, ten evenly spaced moves and one up event, all at y 200, with the moves
     * 10 ms apart and the up 500 ms after the down.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move goes i tenths of the way; for 300 to 50 with i = 4, x = 300 + (-250) * 4 /
            // 10 = 200.
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeLeavingAndConfirmFinishes() {
        MainActivity activity = openMain(R.id.radio_grab).get();
        // Only ACTION_DOWN is dispatched, and the dialog is expected to appear on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出保姆？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ll_bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The same dialog instance is expected to be shown again on the second back press, since
        // the test never fetches getLatestDialog again.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedMainScreenLeavesNoLogTimerOnTheStaticHandler() {
        ActivityController<MainActivity> main = openMain(R.id.radio_grab);
        // mDelayHandler is static and so outlives any one activity; the open screen is expected to
        // have a what-0 message queued on it, and destroy to remove that message.
        assertTrue(MainActivity.mDelayHandler.hasMessages(0));
        main.pause().stop().destroy();
        assertFalse(MainActivity.mDelayHandler.hasMessages(0));
    }
}
