/*
 * Opens OrderDetailActivity on an order with the grab extras, against the test server's orders and
 * sellers, and drives the grab button, its confirm dialog and the answer dialog. Before each test
 * worker 1001 is logged in and her seller record gets this app's IMEI. open() waits until either
 * the content or the error view shows, and grab() returns the answer dialog once it has replaced
 * the confirm and loading dialogs. The three tests cover a successful grab, an unreachable server,
 * and an order another worker already holds.
 */
package com.ralsario.baomu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.application.BaoMuApplication;
import com.ralsario.lib.web.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralsario.loadingdialog.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order detail opened on a new order (isgrab, grabstate): grabbing it there, or failing to. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and used by grab, so grab needs an open call first.
     */
    private OrderDetailActivity detail;

    @Before
    public void loggedInWorkerOnHerDevice() {
        loggedIn(context, 1001, "13800000001");
        // The seller record's imei matches the one the app sends, so the request comes from her
        // own device.
        seller(1001).addProperty("imei", BaoMuApplication.APP_IMEI);
    }

    private void open(String orderid) throws Exception {
        // isgrab 1 with grabstate 0 opens the detail as a new order that can still be grabbed.
        Intent intent = new Intent(context, OrderDetailActivity.class)
                .putExtra("orderid", orderid).putExtra("isgrab", 1).putExtra("grabstate", 0);
        detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Either view ends the wait; waiting only for the content would never end when the server
        // cannot be reached.
        idleUntil(() -> detail.findViewById(R.id.ll_whole_content).isShown()
                || detail.findViewById(R.id.orderdetail_errorview).isShown());
    }

    /** Taps 抢单, confirms, and waits for the answer's dialog. */
    private Dialog grab() throws Exception {
        detail.findViewById(R.id.bt_grab).performClick();
        // The dialog showing right after the tap is the confirm dialog.
        final Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ll_bt_ok).performClick();
        // Excluding the confirm dialog and the LoadingDialog shown while the request runs leaves
        // only the dialog that carries the server's answer.
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void grabbingTheOrderThereMakesItHersAndTheDetailShowsTheBooking() throws Exception {
        open("30001");
        assertEquals("全天", text(detail.getWindow().getDecorView(), R.id.tv_work_hour_str));

        Dialog success = grab();
        assertEquals("抢单成功!", text(success.getWindow().getDecorView(), R.id.title));
        // The server's order record now names 1001 as its seller.
        assertEquals(1001, order(30001).get("sellerid").getAsLong());
        // Closing the success dialog starts the screen's switch to the booked state.
        success.findViewById(R.id.ll_bt_single).performClick();
        // the cancel view comes at once, the state with the detail the screen asks for again
        idleUntil(() -> "预约中".equals(text(detail.getWindow().getDecorView(), R.id.tv_current_state)));
        assertTrue(detail.findViewById(R.id.tv_cancel_order).isShown());
        assertFalse(detail.findViewById(R.id.bt_grab).isShown());
    }

    @Test
    public void unreachableServerShowsTheErrorViewAndAFailedReloadAfterAGrabKeepsTheScreen() throws Exception {
        // Cut off before opening, so the first load fails and shows the error view and the network
        // toast.
        serverUnreachable();
        open("30001");
        assertFalse(detail.findViewById(R.id.ll_whole_content).isShown());
        assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());

        // Pointing the server property back at the test server lets the second open and the grab
        // succeed.
        System.setProperty(UrlUtils.SERVER_PROPERTY, server.url());
        open("30001");
        Dialog success = grab();
        // Cut off only after the grab succeeds, so only the reload that follows the dialog fails.
        serverUnreachable();
        // Clears the earlier network toast so that toast cannot satisfy the wait below.
        ShadowToast.reset();
        success.findViewById(R.id.ll_bt_single).performClick();
        // the toast comes from the reload the cancel view's message starts, so the view is there by then
        idleUntil(() -> "请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast())
                && detail.findViewById(R.id.tv_cancel_order).isShown());
    }

    @Test
    public void anOrderSomeoneElseHasStaysTheirs() throws Exception {
        // Order 30018 already belongs to seller 1003.
        open("30018");
        Dialog fail = grab();
        assertEquals("手慢了，这个订单已经被抢走了", text(fail.getWindow().getDecorView(), R.id.message));
        // A failed grab leaves the order with seller 1003.
        assertEquals(1003, order(30018).get("sellerid").getAsLong());
    }
}
