/*
 * Follows orders through moving in, the first-month confirmation and moving out, starting either
 * from a row on the order tab's third page or from an Intent built with extras. Each test first
 * adjusts seeded orders in server.state through days or order, then drives the screens. successRow
 * and nextStep stand for the worker's taps on the tab, loaded waits until a screen has shown its
 * customer name, and pick turns the popup date wheels. Results are read back from the toasts and
 * dialogs, the Intent a screen starts next, and the order's fields on the server.
 */
package com.ralsario.baomu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qihoo360.replugin.c;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.fragment.OrderManagerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving in, the first month and moving out, from the order rows of the 订单管理 tab or their extras. */
@RunWith(RobolectricTestRunner.class)
public class UpDownHouseTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so today is read once per test and every date in
     * that test agrees, even across midnight.
     */
    private final LocalDate today = LocalDate.now();
    /** The activity holding the order tab. */
    private FragmentActivity host;

    @Before
    public void pluginContext() {
        c.a = context;
    }

    /** Puts the seeded order's days around today, so the picks below stay inside them whatever the day. */
    private void days(long id, LocalDate begin, LocalDate end) {
        // Dates go in as yyyy-MM-dd text from LocalDate.toString, the same form the screens are
        // expected to display.
        order(id).addProperty("subscribeTime", begin.toString());
        order(id).addProperty("subscribeDownTime", end.toString());
    }

    /**
     * keyValue is read in pairs, key then value, so it needs an even length; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. Every value goes in as a String extra, which
     * is why ids and states are passed as text such as "30026".
     */
    private static Intent extras(Class<?> screen, String... keyValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < keyValue.length; i += 2) {
            intent.putExtra(keyValue[i], keyValue[i + 1]);
        }
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T loaded(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // An empty client name means the order has not come from the server yet; returning only
        // once it is filled lets callers read the other fields straight away.
        idleUntil(() -> text(activity, R.id.tv_client_name).length() > 0);
        return activity;
    }

    /** Taps the row that opens the date picker, turns its wheels to the day and confirms. */
    private static void pick(Activity activity, int row, LocalDate day) {
        activity.findViewById(row).performClick();
        // getLatestPopupWindow returns the most recently shown popup, so the tap on the row must
        // open one, or the wheels of an older popup would be set.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View sheet = picker.getContentView();
        ((NumberPicker) sheet.findViewById(R.id.date_picker_year)).setValue(day.getYear());
        ((NumberPicker) sheet.findViewById(R.id.date_picker_month)).setValue(day.getMonthValue());
        ((NumberPicker) sheet.findViewById(R.id.date_picker_day)).setValue(day.getDayOfMonth());
        // The month wheel takes getMonthValue, 1 to 12. The confirm tap is what hands the day to
        // the screen, which refuses days out of range with a toast.
        sheet.findViewById(R.id.date_picker_confirm).performClick();
    }

    /** The web page the screen opened last: its url and title. */
    private static Intent webPage(Activity activity) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call sees the
        // next start and returns null once none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralsario.baomu.activity.H5Activity", next.getComponent().getClassName());
        return next;
    }

    /** The worker opens the 订单管理 tab and its page 成功: the row of the customer's order. */
    private View successRow(String customer) throws Exception {
        // A bare FragmentActivity hosts the tab by itself. host is kept in the field because
        // nextStep reads started activities from it, and each call replaces it with a fresh host.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its indicator exists when the next
        // line taps child 2 of the indicator's first child.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new OrderManagerListFragment()).commitNow();
        ((ViewGroup) ((ViewGroup) host.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
        // More than two items is the sign that the server's orders have reached the list. Each
        // check also moves the main looper on 100 ms so that delayed posts run.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ListView page = (ListView) host.findViewById(R.id.xrl_order_list_mscg);
            return page != null && page.getAdapter() != null && page.getAdapter().getCount() > 2;
        });
        ListView list = (ListView) host.findViewById(R.id.xrl_order_list_mscg);
        ListAdapter rows = rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            // getView with a null convertView builds a fresh row for position i, outside the
            // ListView. Its buttons carry whatever click listeners the adapter set on them.
            View row = rows.getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            if (name != null && customer.equals(name.getText().toString())) {
                return row;
            }
        }
        // Failing here, rather than returning null, reports a missing customer by name instead of
        // as a NullPointerException in the caller.
        throw new AssertionError("no row of " + customer);
    }

    /** Taps the row's next-step button: the screen it opens. */
    private Intent nextStep(View row) {
        row.findViewById(R.id.tv_next_state).performClick();
        // Returns null when the tap started nothing, as for held rows that show a dialog instead.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void movingInOnAChosenDayIsRecordedAndTheRowsNextStepIsTheFirstMonth() throws Exception {
        // The contract runs from today for a year, so tomorrow lies inside it and a year and a day
        // lies just past it.
        days(30025, today, today.plusYears(1));
        loggedIn(context, 1001, "13800000001");
        // the row's 上户 (buttonState 4), with no flag saved yet, opens the checklist
        Intent up = nextStep(successRow("刘女士"));
        // Class names are compared because the Intent's component carries only the name.
        assertEquals(UpHouseActivity.class.getName(), up.getComponent().getClassName());
        UpHouseActivity checklist = Robolectric.buildActivity(UpHouseActivity.class, up).setup().get();
        View next = checklist.findViewById(R.id.bt_next_step);
        // The checklist loads its order first; the progress bar going GONE marks the end of that
        // load.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return checklist.findViewById(R.id.pb).getVisibility() == View.GONE;
        });
        checklist.findViewById(R.id.tv_up_house_need_know).performClick();
        Intent notice = webPage(checklist);
        assertEquals(server.url() + "/h5/house?page=notice", notice.getStringExtra("url"));
        assertEquals("上户须知", notice.getStringExtra("title"));
        // With three of the four boxes ticked, the button stays unclickable; ticking the fourth is
        // what enables it.
        for (int box : new int[]{R.id.cb_one, R.id.cb_two, R.id.cb_three}) {
            checklist.findViewById(box).performClick();
        }
        assertFalse(next.isClickable());
        checklist.findViewById(R.id.cb_four).performClick();
        assertTrue(next.isClickable());
        next.performClick();
        // The "4" passed on is the row's button state. The flag under the order id in the
        // preferences named by UpHouseActivity.TAG is now true.
        Intent confirm = shadowOf(checklist).getNextStartedActivity();
        assertEquals("4", confirm.getStringExtra("orderstate"));
        assertTrue(context.getSharedPreferences(UpHouseActivity.TAG, 0).getBoolean("30025", false));

        UpDownHouseConfirmActivity screen = loaded(UpDownHouseConfirmActivity.class, confirm);
        assertEquals("刘女士", text(screen, R.id.tv_client_name));
        assertEquals(today.toString(), text(screen, R.id.tv_book_start_time));
        View grab = screen.findViewById(R.id.bt_grab);
        assertFalse(grab.isClickable());
        // a day after the contract's end is refused and changes nothing
        pick(screen, R.id.rl_up_house, today.plusYears(1).plusDays(1));
        assertEquals("不能晚于预计结束时间哦", ShadowToast.getTextOfLatestToast());
        assertFalse(grab.isClickable());
        // Tomorrow lies inside the contract set by days, so it is accepted, shown, and enables the
        // grab button.
        LocalDate day = today.plusDays(1);
        pick(screen, R.id.rl_up_house, day);
        assertEquals(day.toString(), text(screen, R.id.tv_up_house_time));
        assertTrue(grab.isClickable());
        grab.performClick();
        idleUntil(screen::isFinishing);

        assertEquals("待上户确认", webPage(screen).getStringExtra("title"));
        // The server's order moves to state 3, and subscribeTime becomes the chosen day, replacing
        // the today that days seeded.
        assertEquals(3, order(30025).get("state").getAsInt());
        assertEquals(day.toString(), order(30025).get("subscribeTime").getAsString());
        // The tab is built again, so the row reflects the server's new state rather than the list
        // built earlier.
        View row = successRow("刘女士");
        assertEquals("首月服务确认", ((TextView) row.findViewById(R.id.tv_next_state)).getText().toString());
        Intent firstMonth = nextStep(row);
        assertEquals(UpDownHouseConfirmActivity.class.getName(), firstMonth.getComponent().getClassName());
        // The row's first-month step opens the same confirm screen with orderstate "2", the value
        // the next test passes directly.
        assertEquals("2", firstMonth.getStringExtra("orderstate"));
    }

    @Test
    public void confirmingTheFirstMonthThenMovingOutWithAReasonEndsTheOrder() throws Exception {
        // Service began 20 days ago, so the screen should show 20 days and a pay of 7000 * 20 /
        // 30, which Java's integer division makes 4666 rather than 4666.67.
        days(30026, today.minusDays(20), today.plusYears(1));
        UpDownHouseConfirmActivity first = loaded(UpDownHouseConfirmActivity.class,
                extras(UpDownHouseConfirmActivity.class, "orderid", "30026", "orderstate", "2"));
        assertEquals(today.minusDays(20).toString(), text(first, R.id.tv_sign_time));
        // The booked service time is one month after the sign date.
        assertEquals(today.minusDays(20).plusMonths(1).toString(), text(first, R.id.tv_book_service_time));
        assertEquals("20天", text(first, R.id.tv_actual_service_days));
        assertEquals(7000 * 20 / 30 + "元", text(first, R.id.tv_actually_offer));
        assertEquals("700元", text(first, R.id.tv_offer_salary));
        first.findViewById(R.id.bt_grab).performClick();
        idleUntil(first::isFinishing);
        assertEquals("待首月服务确认", webPage(first).getStringExtra("title"));
        // After the first month is confirmed, the server holds firstServiceFlag 0, and the order's
        // row then offers moving out.
        assertEquals(0, order(30026).get("firstServiceFlag").getAsInt());

        // the row's next step is now 下户
        loggedIn(context, 1001, "13800000001");
        // This time the screen is reached through the row, without the extras the test built
        // above.
        UpDownHouseConfirmActivity out = loaded(UpDownHouseConfirmActivity.class, nextStep(successRow("周先生")));
        View grab = out.findViewById(R.id.bt_grab);
        // Moving out today, with the contract running another year, is early. The reason block
        // appears only after the pick is handled, hence the wait.
        pick(out, R.id.rl_five_item, today);
        idleUntil(() -> out.findViewById(R.id.rl_down_house_reason).getVisibility() == View.VISIBLE);
        // moving out before the contract's end asks for a reason first
        assertEquals("客户原因", text(out, R.id.cb_client_reason));
        assertFalse(grab.isClickable());
        // Ticking one reason is enough to enable grab; the server later stores that reason's text
        // as orderDesc.
        out.findViewById(R.id.cb_self_reason).performClick();
        assertTrue(grab.isClickable());
        grab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The share is 700 * 20 / 30 in integer arithmetic, so 466, and the date is today's
        // LocalDate.toString, matching the picked day.
        assertEquals("服务20天，经纪人分成" + 700 * 20 / 30 + "元，确认" + today + "下户吗？",
                ((TextView) dialog.findViewById(ralsario.customalertdialog.R.id.message)).getText().toString());
        // Only the dialog's OK sends the move-out; the state 4 and signDownTime checked below come
        // from this tap.
        dialog.findViewById(ralsario.customalertdialog.R.id.ll_bt_ok).performClick();
        idleUntil(out::isFinishing);

        assertEquals("待下户确认", webPage(out).getStringExtra("title"));
        JsonObject ended = order(30026);
        assertEquals(4, ended.get("state").getAsInt());
        assertEquals(today.toString(), ended.get("signDownTime").getAsString());
        assertEquals("个人原因", ended.get("orderDesc").getAsString());
    }

    @Test
    public void theDaysAndTheBrokersShareShowForTheChosenMoveOutDay() throws Exception {
        // the contract ends today: moving out today asks no reason
        days(30027, today.minusDays(40), today);
        // orderstate "1" opens the move-out form. Service began 40 days ago, and the contract ends
        // today.
        UpDownHouseConfirmActivity out = loaded(UpDownHouseConfirmActivity.class,
                extras(UpDownHouseConfirmActivity.class, "orderid", "30027", "orderstate", "1"));
        // In this state the booked-service field shows the service start, 40 days back.
        assertEquals(today.minusDays(40).toString(), text(out, R.id.tv_book_service_time));
        View grab = out.findViewById(R.id.bt_grab);
        // Tomorrow is refused with a toast, and the same screen then accepts today.
        pick(out, R.id.rl_five_item, today.plusDays(1));
        assertEquals("下户时间不能大于今天哦", ShadowToast.getTextOfLatestToast());

        pick(out, R.id.rl_five_item, today);
        // grab becomes clickable only after the day is taken, so the test waits for it instead of
        // asserting at once.
        idleUntil(grab::isClickable);
        assertEquals(today.toString(), text(out, R.id.tv_service_cycle));
        // In this form, tv_service_cycle carries the chosen date and tv_service_address the day
        // count, 40.
        assertEquals("40", text(out, R.id.tv_service_address));
        // Today is the contract's last day, so no early-move-out reason is asked and the block
        // stays GONE.
        assertEquals(View.GONE, out.findViewById(R.id.rl_down_house_reason).getVisibility());
        grab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is not confirmed, so the order stays at state 3.
        assertEquals("服务40天，经纪人分成400元，确认" + today + "下户吗？",
                ((TextView) dialog.findViewById(ralsario.customalertdialog.R.id.message)).getText().toString());
        assertEquals(3, order(30027).get("state").getAsInt());
    }

    @Test
    public void theDetailShowsTheServersOrderAndItsNextStep() throws Exception {
        // as the row of a moved-in order waiting for its first month passes it
        UpDownHouseDetailActivity detail = loaded(UpDownHouseDetailActivity.class,
                extras(UpDownHouseDetailActivity.class, "order_id", "30026", "order_state", "3",
                        "order_state_str", "已上户", "next_order_state", "2", "next_order_state_str", "首月服务确认",
                        "buttoncode", "0"));
        // The customer, and below it the broker, are shown as name and phone joined by a space.
        // The state text matches the order_state_str extra that was passed in.
        assertEquals("周先生 13620000003", text(detail, R.id.tv_client_name));
        assertEquals("30026", text(detail, R.id.tv_order_number));
        assertEquals("已上户", text(detail, R.id.tv_order_state));
        assertEquals("服务开始时间", text(detail, R.id.tv_three_item));
        assertEquals("2026-11-28", text(detail, R.id.tv_sign_time));
        assertEquals("2027-11-27", text(detail, R.id.tv_book_service_time));
        assertEquals("北京市昌平区 回龙观", text(detail, R.id.tv_service_address));
        assertEquals("孙建国 13910000002", text(detail, R.id.tv_broker_number));
        // For this order the fifth row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_five_item).getVisibility());
        // With buttoncode 0 and a next state passed in, the button shows. Its label differs from
        // the next_order_state_str extra.
        TextView button = (TextView) detail.findViewById(R.id.bt_grab);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("发起服务确认", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(UpDownHouseConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The button passes next_order_state on as the confirm screen's orderstate.
        assertEquals("2", next.getStringExtra("orderstate"));

        // a moved-out order's row passes no next step: no button
        UpDownHouseDetailActivity ended = loaded(UpDownHouseDetailActivity.class,
                extras(UpDownHouseDetailActivity.class, "order_id", "30032", "order_state", "4",
                        "order_state_str", "已下户"));
        // Without next-state extras, the button stays hidden.
        assertEquals("何先生 13620000007", text(ended, R.id.tv_client_name));
        assertEquals(View.GONE, ended.findViewById(R.id.bt_grab).getVisibility());
    }

    @Test
    public void aRefusedDetailOrChecklistShowsTheFailureViewWhoseTapAsksAgain() throws Exception {
        // The server refuses order 39999, so the detail request fails.
        UpDownHouseDetailActivity detail = Robolectric.buildActivity(UpDownHouseDetailActivity.class,
                extras(UpDownHouseDetailActivity.class, "order_id", "39999", "order_state", "3",
                        "order_state_str", "已上户")).setup().get();
        // 30026 has moved in already: the server refuses its move-in checklist
        UpHouseActivity checklist = Robolectric.buildActivity(UpHouseActivity.class,
                extras(UpHouseActivity.class, "orderid", "30026")).setup().get();
        // Both screens are built before either idles, so their two requests fail during the same
        // wait. The failure views showing and the progress bars gone mark the end.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return detail.findViewById(R.id.ui_helper_fail).isShown() && checklist.findViewById(R.id.ui_helper_fail).isShown();
        });
        assertEquals(View.GONE, detail.findViewById(R.id.pb).getVisibility());
        assertEquals(View.GONE, checklist.findViewById(R.id.pb).getVisibility());

        // Setting the server's state to 1 lets the next checklist request succeed, so the retry
        // tap can be seen to load the order.
        order(30026).addProperty("state", 1);
        checklist.findViewById(R.id.ui_helper_fail).performClick();
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return checklist.findViewById(R.id.pb).getVisibility() == View.GONE;
        });
        // isShown turns false once the failure view or any of its parents is hidden.
        assertFalse(checklist.findViewById(R.id.ui_helper_fail).isShown());
        checklist.findViewById(R.id.tv_up_house_need_know).performClick();
        assertEquals(server.url() + "/h5/house?page=notice", webPage(checklist).getStringExtra("url"));
    }

    @Test
    public void rowsHeldByTheBrokerSaySoAndRowsWaitingForTheCustomerOpenItsPage() throws Exception {
        loggedIn(context, 1001, "13800000001");
        // 上户 before the deposit is paid (buttonCode 2), 下户 before the termination contract is signed (1)
        String[][] held = {{"钱女士", context.getString(R.string.deposit_content)},
                {"孙先生", "暂时不能下户，请联系经纪人签终止协议的合同"}};
        // A held row starts nothing, so nextStep returns null, and a dialog gives the reason. The
        // deposit message is read from resources, so the test follows the app's own string.
        for (String[] h : held) {
            assertNull(nextStep(successRow(h[0])));
            assertEquals(h[1], text(ShadowDialog.getLatestDialog(), ralsario.customalertdialog.R.id.message));
        }
        // Each waiting row opens a web page whose title names the step and whose page query holds
        // the step and the order id.
        String[][] waiting = {{"冯女士", "待上户确认", "signUp&orderid=30036"},
                {"褚先生", "待首月服务确认", "firstMonth&orderid=30037"}, {"卫女士", "待下户确认", "signDown&orderid=30038"}};
        for (String[] w : waiting) {
            // successRow builds a new host each time, so webPage reads the Intent that the newly
            // built host started.
            successRow(w[0]).findViewById(R.id.ll_go_order_detail).performClick();
            Intent page = webPage(host);
            assertEquals(w[1], page.getStringExtra("title"));
            assertEquals(server.url() + "/h5/house?page=" + w[2], page.getStringExtra("url"));
        }
    }
}
