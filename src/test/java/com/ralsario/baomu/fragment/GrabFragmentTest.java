/*
 * Drives the grab tab inside MainActivity under Robolectric against the test server, then checks
 * the rows, dialogs, started intents and server-side order records that result. openTab writes the
 * worker's signstate preference before opening the main screen, then waits until the loading view
 * is hidden. Every later step reads the activity it stores. grabFirstRow and pagesAndReloads build
 * on row and rows to tap views, waiting on the main looper through idleUntil. pullDown is
 * package-visible so the order-manager test can reuse the same gesture. The @Before method logs in
 * worker 1001, and some tests log in another worker or change server records partway through.
 */
package com.ralsario.baomu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.baomu.bean.ArticleInfoBean;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralsario.loadingdialog.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 新订单 tab: the worker's grabbable orders, grabbing one, the city-wide list. */
@RunWith(RobolectricTestRunner.class)
public class GrabFragmentTest extends ServerTestBase {

    /**
     * The Robolectric application, used for the preference write and for logging in.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openTab, so it is null until a test has opened the tab.
     */
    private FragmentActivity activity;

    @Before
    public void loggedInWorker() {
        loggedIn(context, 1001, "13800000001");
    }

    /** The tab in MainActivity; signed workers see 可抢订单 first, the others 全部订单. */
    private XListView openTab(int signstate) throws Exception {
        // Written before openMain, because the tab opened there is what reads it. Tests pass 1 for
        // the grabbable list and 0 for the city-wide list.
        PreferenceUtil.WriteInt(context, "signstate", signstate);
        activity = openMain(R.id.radio_grab).get();
        final XListView list = (XListView) activity.findViewById(R.id.listview);
        // The null check covers the moment right after opening, when the loading view may not
        // exist yet. Reading rows before this wait passes would find an empty list.
        idleUntil(() -> {
            View loading = activity.findViewById(R.id.ui_helper_loading);
            return loading != null && !loading.isShown();
        });
        return list;
    }

    /**
     * Builds a fresh view for the position from the adapter with no view to reuse. The view is
     * bound to the current data but is not the one on screen, and clicks on it go through that
     * row's listeners.
     */
    private static View row(XListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    /** The worker's device, as her login on it leaves it on the server. */
    private void deviceOf(long sid) {
        // Without this the server refuses the grab with 请先登录, as the second half of
        // grabbingAnOrderThatIsGoneShowsTheRefusal shows by removing the property.
        seller(sid).addProperty("imei", BaoMuApplication.APP_IMEI);
    }

    /** Taps 抢单 on the first row and confirms; answers the dialog that follows. */
    private Dialog grabFirstRow(XListView list) throws Exception {
        row(list, 0).findViewById(R.id.btn_grab).performClick();
        // The confirmation is the newest dialog right after the tap, so this must be read before
        // anything else opens a dialog.
        final Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认抢单", text(confirm.getWindow().getDecorView(), R.id.title));
        confirm.findViewById(R.id.ll_bt_ok).performClick();
        // Done only when a dialog other than the confirmation is showing and it is not the
        // LoadingDialog, meaning the server's answer has been shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        // The loading indicator must be gone once the answer arrives; any LoadingDialog still
        // showing fails here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LoadingDialog && shown.isShowing());
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The footer ("查看更多") loads page 2, whose last row shows last in the view id; a pull from the top reloads page 1. */
    private static void pagesAndReloads(XListView list, int id, String last) throws Exception {
        // The adapter XListView exposes wraps the rows with a header and a footer, so the last
        // position is the 查看更多 footer. With 14 orders in the city, page 2 adds 4 rows to the first
        // 10, giving 14.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        idleUntil(() -> rows(list).getCount() == 14);
        assertEquals(last, text(row(list, 13), id));
        // Refreshing from the top must drop page 2 again and leave only the first 10 rows.
        pullDown(list);
        idleUntil(() -> rows(list).getCount() == 10);
    }

    /**
     * A synthetic downward drag: DOWN at y 10, then ten MOVEs 60 pixels and 10 ms apart, then UP
     * at y 610. The callers rely on this 600-pixel pull to start a refresh.
     */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void tabListsTheWorkersGrabbableOrdersAndPages() throws Exception {
        final XListView list = openTab(1);
        // Only the first page, 10 of the 14 orders the banner counts, is listed at first.
        assertEquals(10, rows(list).getCount());
        assertEquals("您所在的北京有14个新订单可抢", text(activity.getWindow().getDecorView(), R.id.tv_msg));
        View first = row(list, 0);
        assertEquals("住家保姆", text(first, R.id.tv_nannytypestr_value));
        assertEquals("北京市朝阳区望京街道花家地北里", text(first, R.id.tv_address_value));
        assertEquals("1.0km", text(first, R.id.tv_distance_value));
        assertEquals("2026-12-16 09:10", text(first, R.id.tv_time_value));
        assertEquals("抢单", text(first, R.id.btn_grab));
        assertTrue(first.findViewById(R.id.btn_grab).isEnabled());

        // The row tap passes the order id as a string plus an isgrab extra, which
        // OrderDetailActivity receives.
        first.findViewById(R.id.root_ly).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getPackageName(), detail.getComponent().getPackageName());
        assertEquals("com.ralsario.baomu.activity.OrderDetailActivity", detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("orderid"));
        assertEquals("isgrab", detail.getStringExtra("isgrab"));

        pagesAndReloads(list, R.id.tv_address_value, "北京市顺义区后沙峪");
    }

    @Test
    public void grabbingMovesTheOrderToTheWorkerAndOffTheList() throws Exception {
        // Registers the device first, so that the grab is accepted.
        deviceOf(1001);
        final XListView list = openTab(1);
        Dialog success = grabFirstRow(list);
        assertEquals("抢单成功!", text(success.getWindow().getDecorView(), R.id.title));
        // State 108 is also the state the 订单管理 tab lists in its first tab.
        assertEquals(1001, order(30001).get("sellerid").getAsLong());
        assertEquals(108, order(30001).get("state").getAsInt());

        // The success dialog's single button opens the grabbed order. The list then refreshes: the
        // banner count falls from 14 to 13, and the next order moves up to the first row.
        success.findViewById(R.id.ll_bt_single).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralsario.baomu.activity.OrderDetailActivity", detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("orderid"));
        idleUntil(() -> text(activity.getWindow().getDecorView(), R.id.tv_msg).contains("13"));
        assertEquals("北京市朝阳区来广营西路", text(row(list, 0), R.id.tv_address_value));
    }

    @Test
    public void grabbingAnOrderThatIsGoneShowsTheRefusal() throws Exception {
        deviceOf(1001);
        final XListView list = openTab(1);
        // Another worker takes the first order while this list shows it.
        order(30001).addProperty("sellerid", 1003);
        // The same seller change and state a successful grab leaves behind.
        order(30001).addProperty("state", 108);
        Dialog refusal = grabFirstRow(list);
        assertEquals("抢单失败!", text(refusal.getWindow().getDecorView(), R.id.title));
        assertEquals("手慢了，这个订单已经被抢走了", text(refusal.getWindow().getDecorView(), R.id.message));
        // The refused grab leaves the other worker's claim on the server untouched.
        assertEquals(1003, order(30001).get("sellerid").getAsLong());
        // Dismissing the refusal refreshes the list, so the taken order drops off and the next one
        // becomes row 0.
        refusal.findViewById(R.id.ll_bt_single).performClick();
        assertFalse(refusal.isShowing());
        idleUntil(() -> text(row(list, 0), R.id.tv_address_value).equals("北京市朝阳区来广营西路"));

        // A device the server does not know: the refusal carries the server's message.
        seller(1001).remove("imei");
        // Row 0 is now order 30002, which the refusal leaves unassigned.
        refusal = grabFirstRow(list);
        assertEquals("请先登录", text(refusal.getWindow().getDecorView(), R.id.message));
        assertEquals(0, order(30002).get("sellerid").getAsLong());
    }

    @Test
    public void cityWideListShowsTheCitysOrdersAndPages() throws Exception {
        // With signstate 0 the rows use the city-wide layout, with a joined title and service
        // content in place of type and address fields.
        final XListView list = openTab(0);
        assertEquals(10, rows(list).getCount());
        assertEquals("北京共有14个新订单", text(activity.getWindow().getDecorView(), R.id.tv_msg));
        View first = row(list, 0);
        assertEquals("朝阳区 住家保姆 6500元", text(first, R.id.tv_title));
        assertEquals("做饭 保洁", text(first, R.id.tv_fuwuneirong_value));

        // Not signed: 抢单 only says so.
        first.findViewById(R.id.btn_grab).performClick();
        assertEquals("您还未签约，签约后才能使用此功能",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));

        first.findViewById(R.id.root_ly).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralsario.baomu.activity.OrderDetailActivity", detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("orderid"));

        // In this layout, page 2's last row is checked by its title.
        pagesAndReloads(list, R.id.tv_title, "顺义区 住家保姆 8000元");
    }

    @Test
    public void switchingListsShowsOneAtATimeAndATitleWithoutSpacesIsShown() throws Exception {
        // The title has no spaces, so the row must show it exactly as stored.
        order(30001).addProperty("title", "朝阳区住家保姆6500元");
        openTab(1);
        // the tab's own container, inside the main screen's
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.fragment_container);
        ViewGroup container = (ViewGroup) main.getChildAt(0).findViewById(R.id.fragment_container);
        // Switches all, then can-grab, then all again; after each switch, the tab must hold
        // exactly one list child.
        for (int radio : new int[]{R.id.radio_all_grab, R.id.radio_can_grab, R.id.radio_all_grab}) {
            activity.findViewById(radio).performClick();
            // Idling lets the fragment switch run before the child count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, container.getChildCount());
        }
        final XListView all = (XListView) container.findViewById(R.id.listview);
        idleUntil(() -> rows(all).getCount() == 10);
        assertEquals("朝阳区住家保姆6500元", text(row(all, 0), R.id.tv_title));
    }

    @Test
    public void failedListShowsTheServersMessageAndIncompleteWorkerIsSentToHerInfo() throws Exception {
        // Worker 9999 is unknown to the server, so the list fails and the server's message is
        // toasted.
        loggedIn(context, 9999, "13899999999");
        openTab(1);
        assertTrue(activity.findViewById(R.id.ui_helper_fail).isShown());
        assertEquals("没有这个服务人员", ShadowToast.getTextOfLatestToast());

        // This worker's login makes the tab show a notice in place of the list, with a link to
        // complete her info.
        loggedIn(context, 1004, "13800000004", 3);
        openTab(1);
        assertFalse(activity.findViewById(R.id.listview).isShown());
        assertEquals("您的资料还不完善，完善后才能抢单", text(activity.getWindow().getDecorView(), R.id.grab_pstatestr));
        activity.findViewById(R.id.grab_pstatestr_intent).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralsario.baomu.activity.UserInfoH5Activity", info.getComponent().getClassName());
        // The info screen is started with flag 0.
        assertEquals(0, info.getIntExtra("flag", -1));
    }

    @Test
    public void anOpenOrderAskingForAnArticleFirstLinksToIt() throws Exception {
        loggedIn(context, 1002, "13800000002", 2);
        openTab(1);
        assertFalse(activity.findViewById(R.id.listview).isShown());
        assertEquals("抢单前请先阅读《新手保姆必读：入户第一天的十件事》",
                text(activity.getWindow().getDecorView(), R.id.grab_pstatestr));
        activity.findViewById(R.id.grab_pstatestr_intent).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralsario.baomu.activity.ArticleDetailsActivity", article.getComponent().getClassName());
        ArticleInfoBean bean = (ArticleInfoBean) article.getSerializableExtra("articlebean");
        // The article URL is built on the test server's address, so the bean must carry the full
        // server URL.
        assertEquals(server.url() + "/h5/article?id=1", bean.getArticleurl());
    }
}
