/*
 * Tests the interview schedule screen against the server. The interview helper adds arranged
 * interviews for worker 1001 by copying order 30021 into the server's order list with a new id,
 * date and address. The open helper builds the screen and advances the main looper's clock until
 * the loading helper is hidden. The tests then read rows from the XListView's wrapped adapter: the
 * week group's heading, the row click's OrderDetailActivity intent, the heading on each group's
 * first row in both scroll directions, a recycled row's image, and the retry view after a refusal
 * or when no server is listening.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.bean.InterviewBean;
import com.ralsario.baomu.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的面试: the worker's interview schedule from the server, and its failed-request view. */
@RunWith(RobolectricTestRunner.class)
public class MyInterviewListActivityTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open; every helper below reads this instance.
     */
    private MyInterviewListActivity activity;

    @Before
    public void loggedInWorker() {
        loggedIn(context, 1001, "13800000001");
    }

    /** Opens the schedule and lets the clock run until its answer is shown. */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(MyInterviewListActivity.class).setup().get();
        idleUntil(() -> {
            // idleFor moves the looper's clock 100 ms forward on each poll, so delayed messages
            // also run, which a plain idle would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View loading = activity.findViewById(R.id.ui_helper_loading);
            // isShown is false once the helper or any of its parents is hidden.
            return !loading.isShown();
        });
    }

    private XListView list() {
        return (XListView) activity.findViewById(R.id.interview_list);
    }

    private ListAdapter rows() {
        return rows(list());
    }

    /** An arranged interview of the worker's, days from today. */
    private void interview(long id, int days) {
        // The deep copy leaves order 30021 itself unchanged, while the copy keeps that order's
        // other fields.
        JsonObject order = order(30021).deepCopy();
        order.addProperty("id", id);
        // LocalDate prints as ISO yyyy-MM-dd, so the value is the date, a space and 09:00.
        order.addProperty("interviewtime", LocalDate.now().plusDays(days) + " 09:00");
        order.addProperty("interviewaddr", "地址" + id);
        server.state.getAsJsonArray("orders").add(order);
    }

    @Test
    public void showsTheServersInterviewsWeekFirstAndARowOpensItsOrder() throws Exception {
        interview(40001, 1);
        open();
        // Three rows: the added interview plus the worker's two existing ones, the same two the
        // retry test counts.
        assertEquals(3, rows().getCount());
        View first = rows().getView(0, null, list());
        assertEquals("最近一周", text(first, R.id.week_text));
        assertEquals(LocalDate.now().plusDays(1) + " 09:00", text(first, R.id.interview_item_time));
        // An interview one day out is expected to read 明天 and to fall in the 最近一周 group.
        assertEquals("明天", text(first, R.id.interview_item_time1));
        assertEquals("地址40001", text(first, R.id.interview_item_address));

        first.findViewById(R.id.my_interview).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("40001", started.getStringExtra("orderid"));
    }

    private int group(int position) {
        return ((InterviewBean) rows().getItem(position)).getweekOrMonth();
    }

    @Test
    public void eachGroupsFirstRowHasTheHeadingWhenScrolledBackUpAndARecycledRowTakesItsGroupsImages() throws Exception {
        interview(40001, 1);
        interview(40002, 20);
        open();
        int n = rows().getCount();
        for (int i = 0; i < 2 * n; i++) {
            // p runs up and then back down; for example, n = 4 gives 0,1,2,3,3,2,1,0, so each row
            // is built once scrolling down and once scrolling up.
            int p = i < n ? i : 2 * n - 1 - i;
            View row = rows().getView(p, null, list());
            // A row shows the heading only when it starts a group, meaning it is the first row or
            // its weekOrMonth differs from the row above.
            assertEquals("row " + p, p == 0 || group(p) != group(p - 1), row.findViewById(R.id.week_text).getVisibility() == View.VISIBLE);
        }

        // The last row's view is passed back as convertView for row 0, so the adapter has to
        // replace the image it set for the last row's group.
        View recycled = rows().getView(n - 1, null, list());
        rows().getView(0, recycled, list());
        ImageView time = (ImageView) recycled.findViewById(R.id.interview_image);
        assertEquals(R.drawable.shijian, shadowOf(time.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedRequestShowsTheRetryView() throws Exception {
        // Worker 9999 gets a refusal; the mobile is unchanged, so only the id differs from the
        // working login.
        loggedIn(context, 9999, "13800000001");
        open();
        View fail = activity.findViewById(R.id.ui_helper_fail);
        assertTrue(fail.isShown());
        assertEquals(0, rows().getCount());

        // The login row is set back to 1001 before the retry tap, so the retried request returns
        // the worker's two interviews.
        loggedIn(context, 1001, "13800000001");
        fail.performClick();
        idleUntil(() -> rows().getCount() == 2);
    }

    @Test
    public void anUnreachableServerShowsTheRetryView() throws Exception {
        // Points the app at a closed port, so the request fails to connect rather than getting a
        // refusal from the server.
        serverUnreachable();
        open();
        assertTrue(activity.findViewById(R.id.ui_helper_fail).isShown());
    }
}
