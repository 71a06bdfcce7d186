/*
 * Drives the 订单管理 tab of MainActivity for worker 1001 against the test server, comparing its four
 * lists with the server's order records. LISTS and HELPERS are parallel arrays indexed by tab, so
 * list, rows, row and waitForPage all take the same tab index, 0 to 3. selectTab taps an indicator
 * title and then waits through waitForPage, whose polling advances the main looper clock.
 * serverStates reads the server state directly and shownStates reads the rendered rows, so a test
 * can compare the two lists of state texts. openedDetail builds the detail screen from the latest
 * started intent, so it must follow the tap that started it.
 */
package com.ralsario.baomu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.MainActivity;
import com.ralsario.baomu.activity.MyInterviewListActivity;
import com.ralsario.baomu.activity.OrderDetailActivity;
import com.ralsario.baomu.adapter.OrderSuccessAdapter;
import com.ralsario.baomu.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 订单管理 tab: the worker's orders by state, their detail, cancelling, the failed-request view. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerListFragmentTest extends ServerTestBase {

    /**
     * Order matters: LISTS[i] pairs with HELPERS[i] and with the indicator's i-th title. The first
     * test maps tab 0 to state 108, tab 1 to 101, tab 2 to 104, 105, 1 and 3, and tab 3 to 102,
     * 103, 106, 107 and 4.
     */
    private static final int[] LISTS = {R.id.xrl_order_list_yyz, R.id.xrl_order_list_yycg, R.id.xrl_order_list_mscg,
            R.id.xrl_order_list_yqy};
    private static final int[] HELPERS = {R.id.load_view_recyclerview_yyz, R.id.load_view_recyclerview_yycg,
            R.id.load_view_recyclerview_mscg, R.id.load_view_recyclerview_yqy};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so the cancel test can pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private FragmentActivity activity;

    @Before
    public void loggedInWorker() {
        loggedIn(context, 1001, "13800000001");
    }

    /** The tab in MainActivity, once its first page has come. */
    private void openTab() throws Exception {
        controller = openMain(R.id.radio_order);
        activity = controller.get();
        waitForPage(0);
    }

    /** Lets the clock run until the tab's page has its rows, or its empty or failed view (shown after a delay). */
    private void waitForPage(final int tab) throws Exception {
        idleUntil(() -> {
            // Each poll moves the clock 100 ms forward, so work the tab posts with a delay gets to
            // run. Polling stops once rows exist or the tab's helper view is shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(tab).getCount() > 0 || activity.findViewById(HELPERS[tab]).isShown();
        });
        // Two more seconds of clock, so work posted with a delay after the page arrived has run
        // before assertions read the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private XListView list(int tab) {
        return (XListView) activity.findViewById(LISTS[tab]);
    }

    private ListAdapter rows(int tab) {
        // Delegates to the inherited rows helper for that tab's XListView.
        return rows(list(tab));
    }

    private View row(int tab, int position) {
        return rows(tab).getView(position, null, list(tab));
    }

    /** Taps the tab's title, as the worker does. */
    private void selectTab(int tab) throws Exception {
        // The indicator's first child holds one title view per tab, in LISTS order.
        ViewGroup titles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        titles.getChildAt(tab).performClick();
        waitForPage(tab);
    }

    /** The worker's orders in the given states on the server, newest first, as each row's state text. */
    private List<String> serverStates(int... states) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            for (int s : states) {
                // Matches only seller 1001, the @Before login. An order is added once for each
                // listed state it equals, so the states passed should be distinct.
                if (o.get("sellerid").getAsLong() == 1001 && o.get("state").getAsInt() == s) {
                    mine.add(o);
                }
            }
        }
        // Sorts by comparing pushtime strings, newest first. This works because the yyyy-MM-dd
        // HH:mm form orders text and time alike, so a December date sorts before a November one.
        mine.sort((a, b) -> b.get("pushtime").getAsString().compareTo(a.get("pushtime").getAsString()));
        List<String> texts = new ArrayList<>();
        for (JsonObject o : mine) {
            texts.add(o.get("orderstatestr").getAsString());
        }
        return texts;
    }

    private List<String> shownStates(int tab) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows(tab).getCount(); i++) {
            View row = row(tab, i);
            // Some state layouts name the state view tv_state and others tv_order_state, so the id
            // is picked by whichever the row has.
            texts.add(text(row, row.findViewById(R.id.tv_state) != null ? R.id.tv_state : R.id.tv_order_state));
        }
        return texts;
    }

    /** The detail screen a row's tap started, built from that intent and loaded. */
    private OrderDetailActivity openedDetail() throws Exception {
        final OrderDetailActivity detail = started(activity, OrderDetailActivity.class);
        idleUntil(() -> detail.findViewById(R.id.ll_whole_content).isShown());
        return detail;
    }

    @Test
    public void eachTabListsTheWorkersOrdersInItsStateWithItsRows() throws Exception {
        openTab();
        // Tab 0 must list exactly the worker's state-108 orders, in server order.
        assertEquals(serverStates(108), shownStates(0));
        assertEquals("家政顾问会尽快与您沟通，请保持电话畅通", text(activity.findViewById(android.R.id.content), R.id.tv_hint));
        View communicate = row(0, 0);
        assertEquals("长期 住家保姆", text(communicate, R.id.tv_order_type));
        assertEquals("北京市朝阳区望京花家地西里", text(communicate, R.id.tv_service_address_str));
        assertEquals("期望上门时间：2026-12-20", text(communicate, R.id.tv_antiservice_time));
        assertEquals("¥6500", text(communicate, R.id.tv_pay_value));
        assertEquals(2, ((ViewGroup) communicate.findViewById(R.id.layout_content_tag)).getChildCount());
        // The second row has no wage, so 面议 is shown in place of an amount.
        assertEquals("面议", text(row(0, 1), R.id.tv_pay_value));

        selectTab(1);
        assertEquals(serverStates(101), shownStates(1));
        assertEquals("面试时间：", text(row(1, 0), R.id.tv_interview_time));
        assertEquals("2026-12-19 10:00", text(row(1, 0), R.id.tv_interview_time_str));
        assertEquals("望京西路8号门店二楼", text(row(1, 0), R.id.tv_service_address_str));

        selectTab(2);
        // Tab 2 merges four states into one list, newest first across all of them.
        assertEquals(serverStates(104, 105, 1, 3), shownStates(2));
        assertEquals("金融街客户家中", text(row(2, 0), R.id.tv_interview_address_str));
        assertEquals("陈女士", text(row(2, 1), R.id.tv_service_content_str));
        assertEquals("上户", text(row(2, 2), R.id.tv_next_state));
        assertEquals("首月服务确认", text(row(2, 3), R.id.tv_next_state));
        assertTrue(row(2, 3).findViewById(R.id.tv_four).getVisibility() == View.VISIBLE);
        assertEquals("下户", text(row(2, 4), R.id.tv_next_state));

        selectTab(3);
        assertEquals(serverStates(102, 103, 106, 107, 4), shownStates(3));
        assertEquals("¥8000", text(row(3, 0), R.id.tv_wages));
        assertEquals("五道口客户家中", text(row(3, 1), R.id.tv_interview_address_str));
        assertEquals("郑女士", text(row(3, 2), R.id.tv_service_content_str));
        assertEquals("信息服务费", text(row(3, 3), R.id.tv_client_demand));
        assertEquals("下户时间：2026-10-09", text(row(3, 4), R.id.tv_up_house_time));
        assertEquals("服务期满，客户满意", text(row(3, 4), R.id.tv_service_desc));
    }

    @Test
    public void aFullPageLetsTheWorkerLoadTheNextOne() throws Exception {
        JsonArray orders = server.state.getAsJsonArray("orders");
        // Adds ten copies of order 30019, which has state 108 and seller 1001, with ids 31000 to
        // 31009. With its two existing orders, tab 0 then has 12: a full first page of 10 and 2
        // more.
        for (int i = 0; i < 10; i++) {
            JsonObject more = order(30019).deepCopy();
            more.addProperty("id", 31000 + i);
            // The pushtimes differ only in the final digit, 0 to 9, so they are distinct and sort
            // by index.
            more.addProperty("pushtime", "2026-11-0" + i + " 08:00");
            orders.add(more);
        }
        openTab();
        assertEquals(10, rows(0).getCount());

        ListAdapter all = list(0).getAdapter();
        // The last adapter position is the footer; its click loads page 2.
        all.getView(all.getCount() - 1, null, list(0)).performClick();
        idleUntil(() -> rows(0).getCount() == 12);
        // After the second page, the full order must still match the server, so nothing is
        // duplicated or skipped across pages.
        assertEquals(serverStates(108), shownStates(0));
    }

    @Test
    public void openingARowShowsItsDetailAndThePartItsStateAdds() throws Exception {
        openTab();
        row(0, 0).findViewById(R.id.ll_root).performClick();
        OrderDetailActivity booked = openedDetail();
        assertEquals("预约中", text(booked.getWindow().getDecorView(), R.id.tv_current_state));
        assertEquals("BM30019", text(booked.getWindow().getDecorView(), R.id.tv_order_number_value));
        assertEquals("北京市朝阳区望京 花家地西里", text(booked.getWindow().getDecorView(), R.id.tv_service_address_str));
        assertEquals("12个月", text(booked.getWindow().getDecorView(), R.id.tv_work_hour_str));
        // Both hurry and cancel controls are shown only for the booking checked here.
        assertTrue(booked.findViewById(R.id.iv_hurry).isShown());
        assertTrue(booked.findViewById(R.id.tv_cancel_order).isShown());

        selectTab(2);
        // 查看详情, tapped where the first row shows it, reaches the row.
        View lookDetail = list(2).findViewById(R.id.rl_lookdetail);
        // Computes 查看详情's offset inside the list and sends DOWN and UP 5 pixels within it. The tap
        // therefore goes through the list's own touch handling rather than performClick on the
        // view.
        int[] at = new int[2];
        int[] listAt = new int[2];
        lookDetail.getLocationInWindow(at);
        list(2).getLocationInWindow(listAt);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list(2).dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] - listAt[0] + 5, at[1] - listAt[1] + 5, 0));
        }
        // Idling lets the tap start the detail activity before openedDetail reads the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        OrderDetailActivity interviewed = openedDetail();
        assertEquals("金融街客户家中", text(interviewed.findViewById(R.id.ll_order_detail), R.id.tv_interview_address));
        // The interview detail has no cancel control at all.
        assertNull(interviewed.findViewById(R.id.tv_cancel_order));

        row(2, 1).findViewById(R.id.ll_click_item).performClick();
        OrderDetailActivity signed = openedDetail();
        ListView contract = (ListView) signed.findViewById(R.id.list_sign_info);
        // The signed order's contract list has four entries, with the customer first.
        assertEquals(4, contract.getAdapter().getCount());
        View customer = contract.getAdapter().getView(0, null, contract);
        assertEquals("客户", text(customer, R.id.tv_sign_info_title));
        assertEquals("陈女士", text(customer, R.id.tv_sign_info_val));
    }

    @Test
    public void cancellingABookingGivesItUpOnTheServerAndTakesItOffTheList() throws Exception {
        openTab();
        row(0, 0).findViewById(R.id.ll_root).performClick();
        final OrderDetailActivity detail = openedDetail();

        detail.findViewById(R.id.tv_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("请确认是否取消预约", text(confirm.getWindow().getDecorView(), R.id.title));
        confirm.findViewById(R.id.ll_bt_ok).performClick();
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling returns the order to state 100 with no seller, the same fields this test's
        // grab counterpart sets.
        assertEquals(100, order(30019).get("state").getAsInt());
        assertEquals(0, order(30019).get("sellerid").getAsLong());
        // The open detail screen reloads and shows the order as 待抢单.
        idleUntil(() -> "待抢单".equals(text(detail.getWindow().getDecorView(), R.id.tv_current_state)));

        detail.finish();
        // Pausing and resuming the activity makes the tab reload. Only one order is left in tab 0,
        // the 短期 钟点工 one.
        controller.pause().resume();
        idleUntil(() -> rows(0).getCount() == 1);
        assertEquals("短期 钟点工", text(row(0, 0), R.id.tv_order_type));
    }

    @Test
    public void aFailedRequestShowsTheRetryViewWhoseTapLoadsAgain() throws Exception {
        // Worker 9999 is unknown, so the first load fails and the server's message is toasted.
        loggedIn(context, 9999, "13800000009");
        openTab();
        View helper = activity.findViewById(HELPERS[0]);
        assertTrue(helper.findViewById(R.id.ui_helper_fail).isShown());
        assertEquals("网络连接失败,可点击图片刷新", text(helper, R.id.ui_helper_fail_text));
        assertEquals("没有这个服务人员", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(0).getCount());

        // Logs in a known worker again before the retry tap, so the reload succeeds with her 2
        // rows and the helper hides.
        loggedIn(context, 1001, "13800000001");
        helper.findViewById(R.id.ui_helper_fail).performClick();
        idleUntil(() -> rows(0).getCount() == 2);
        assertFalse(helper.isShown());
    }

    /** The first row of the tab (orderState) in the given state, as the server sends it. */
    private JSONObject serverRow(int orderState, int state) throws Exception {
        // Asks the server's list API directly, without the app. The loop has no bound: when no row
        // matches, getJSONObject past the end throws JSONException and the test fails.
        JSONArray data = new JSONObject(fetch(server.url() + "/api/worker/order/list?sid=1001&page=1&pagesize=10&orderState="
                + orderState)).getJSONArray("data");
        for (int i = 0; ; i++) {
            if (data.getJSONObject(i).getInt("orderstate") == state) {
                return data.getJSONObject(i);
            }
        }
    }

    @Test
    public void aRowInAStateWithoutItsOwnLayoutShowsAsAFailedBooking() throws Exception {
        // Adds 108 to tab 3's states on the server, so an order in a state tab 3 has no layout for
        // is listed there. It must still appear in server order.
        server.state.getAsJsonArray("orderTabs").get(3).getAsJsonObject().getAsJsonArray("states").add(108);
        openTab();
        selectTab(3);
        assertEquals(serverStates(102, 103, 106, 107, 4, 108), shownStates(3));
    }

    @Test
    public void aRecycledSuccessRowShowsAndOpensOnlyItsOwnOrder() throws Exception {
        openTab();
        selectTab(2);
        JSONObject interview = serverRow(3, 104);
        // A copy of the interview row with another id and without userremark, to check what a
        // recycled view shows when that field is missing.
        JSONObject noRemark = new JSONObject(interview.toString()).put("orderid", 30030);
        noRemark.remove("userremark");
        JSONArray data = new JSONArray().put(interview).put(noRemark).put(serverRow(3, 3)).put(serverRow(4, 4));
        OrderSuccessAdapter adapter = (OrderSuccessAdapter) rows(2);
        // Replaces the adapter's rows with the four built here: interview, copy, state 3 and state
        // 4.
        adapter.setData(data);

        // Row 1 reuses row 0's view, so its click must open 30030 and not row 0's order, which
        // shows the listener is bound again.
        View row = adapter.getView(1, adapter.getView(0, null, list(2)), list(2));
        row.findViewById(R.id.ll_click_item).performClick();
        assertEquals("30030", shadowOf(activity).getNextStartedActivity().getStringExtra("orderid"));

        // Row 3 reuses row 2's view; the fields the state-4 row leaves unfilled must come out
        // empty, not carry row 2's text.
        row = adapter.getView(3, adapter.getView(2, null, list(2)), list(2));
        assertEquals("", text(row, R.id.tv_three));
        assertEquals("", text(row, R.id.tv_up_house_time));
    }

    @Test
    public void aPullWhoseRequestFailsStopsRefreshingAndOffersRetry() throws Exception {
        openTab();
        // Logs in an unknown worker after the first load, so the pull's request fails.
        loggedIn(context, 9999, "13800000009");
        GrabFragmentTest.pullDown(list(0));
        final View header = list(0).getAdapter().getView(0, null, list(0));
        assertEquals("正在加载...", text(header, R.id.xlistview_header_hint_textview));
        // The header reads 正在加载... right after the pull and returns to 下拉刷新 once the failure
        // arrives.
        idleUntil(() -> "下拉刷新".equals(text(header, R.id.xlistview_header_hint_textview)));
        waitForPage(0);
        assertTrue(activity.findViewById(HELPERS[0]).findViewById(R.id.ui_helper_fail).isShown());
    }

    @Test
    public void theInterviewRowOpensTheScheduleAndTheBrokerIsCalledFromItAndTheMovedOutRow() throws Exception {
        openTab();
        selectTab(1);
        activity.findViewById(R.id.ll_punish_rule).performClick();
        Intent schedule = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyInterviewListActivity.class.getName(), schedule.getComponent().getClassName());

        // Granting CALL_PHONE lets the confirmed call start as an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        row(1, 0).findViewById(R.id.rl_call_broker).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("联系经纪人", ((TextView) pop.getContentView().findViewById(R.id.bt_contact)).getText().toString());
        pop.getContentView().findViewById(R.id.bt_contact).performClick();
        // The popup's 联系经纪人 asks for confirmation, and the broker is dialled only after ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bt_ok).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13910000001"), call.getData());

        // the moved-out row's 联系经纪人 dials the broker too
        selectTab(3);
        // In tab 3, row 4 is the moved-out order, whose 联系经纪人 must dial the same broker number.
        row(3, 4).findViewById(R.id.tv_contact_broker).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bt_ok).performClick();
        assertEquals(Uri.parse("tel:13910000001"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
