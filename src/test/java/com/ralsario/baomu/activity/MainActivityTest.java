package com.ralsario.baomu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (issue 6): its tabs, the right button per tab, the first-run guide, the back key's dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInWorker() {
        LoginDataBase.getInstance().delete(context);
        IsLoginBean row = new IsLoginBean();
        row.setId(1001);
        row.setLogin_name("13800000001");
        row.setCityid(1);
        LoginDataBase.getInstance().insert(row, context);
    }

    private static void notFirstRun(Context context) {
        context.getSharedPreferences("is_first_in", 0).edit().putBoolean("isFirstIn", false).commit();
    }

    private static MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static MainActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void tab(MainActivity activity, int radio) {
        activity.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnNewOrdersAndEachTabShowsItsFragmentAndTitle() {
        notFirstRun(context);
        MainActivity activity = open();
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
    public void contractListButtonOpensTheWorkersContractsOnlyWhenSigned() throws Exception {
        notFirstRun(context);
        MainActivity activity = open();
        tab(activity, R.id.radio_order);

        PreferenceUtil.WriteInt(context, "signstate", 0);
        activity.findViewById(R.id.btn_right).performClick();
        Dialog nosign = ShadowDialog.getLatestDialog();
        assertTrue(nosign.isShowing());
        assertEquals("您还未签约，签约后才能使用此功能", ((TextView) nosign.findViewById(R.id.message)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        nosign.dismiss();

        PreferenceUtil.WriteInt(context, "signstate", 1);
        activity.findViewById(R.id.btn_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractListActivity.class.getName(), started.getComponent().getClassName());

        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class, started).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.contract_list);
        idleUntil(() -> rows.getAdapter().getCount() > 2);
        // header + the two contracts of worker 1001 (newest first) + footer
        assertEquals(4, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("居间服务合同", ((TextView) first.findViewById(R.id.tv_contract_type)).getText().toString());
        assertEquals("待签署", ((TextView) first.findViewById(R.id.tv_contract_state)).getText().toString());
        assertEquals("合同编号：HT20240412002", ((TextView) first.findViewById(R.id.tv_contract_no)).getText().toString());
        assertEquals("客户：赵先生", ((TextView) first.findViewById(R.id.tv_contract_first_row)).getText().toString());
        View second = rows.getAdapter().getView(2, null, rows);
        assertEquals("已签署", ((TextView) second.findViewById(R.id.tv_contract_state)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.load_view).getVisibility());
    }

    @Test
    public void contractListOfAnUnknownWorkerShowsTheServersRefusal() throws Exception {
        LoginDataBase.getInstance().delete(context);
        IsLoginBean row = new IsLoginBean();
        row.setId(9999);
        row.setLogin_name("13899999999");
        LoginDataBase.getInstance().insert(row, context);

        ContractListActivity list = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        final View fail = list.findViewById(R.id.ui_helper_fail);
        idleUntil(() -> fail.getVisibility() == View.VISIBLE);
        assertEquals("没有这个服务人员", ((TextView) list.findViewById(R.id.ui_helper_fail_text)).getText().toString());
    }

    @Test
    public void userTabsRightButtonOpensTheScannerOnceTheCameraIsAllowed() {
        notFirstRun(context);
        MainActivity activity = open();
        tab(activity, R.id.radio_user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() {
        MainActivity first = open();
        assertTrue(first.isFinishing());
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(NewGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(guideIntent.getBooleanExtra("welcome", false));

        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            currentPage(pager).findViewById(R.id.enter_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(context.getSharedPreferences("is_first_in", 0).getBoolean("isFirstIn", true));

        MainActivity activity = open(main);
        assertFalse(activity.isFinishing());
        assertEquals("新订单", title(activity));
    }

    /** The page shown: the child laid out at the current item's place. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page at item " + pager.getCurrentItem());
    }

    @Test
    public void draggingPastTheLastGuidePageLeavesTheGuide() {
        Intent intent = new Intent(context, NewGuideActivity.class).putExtra("welcome", true);
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);

        // A drag on a page before the last one only turns the page.
        drag(pager, 300, 50);
        assertFalse(guide.isFinishing());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pager, 300, 50);
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    private static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backAsksBeforeLeavingAndConfirmFinishes() {
        notFirstRun(context);
        MainActivity activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出保姆？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ll_bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
