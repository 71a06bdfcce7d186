/*
 * Runs the notice list (NewsActivity) and the notice detail (NoticeDetaileActivity) under
 * Robolectric against the test server's notice data for a logged-in worker. Before each test the
 * default time zone is pinned to Asia/Shanghai and the local NoticeDataBase is cleared, so every
 * notice starts unread; after each test the saved zone is restored. The first test checks the
 * order of the list, opens one notice, returns, and expects that row in the read color. The second
 * test covers the fail view, reloading from it, and the empty view.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.db.NoticeDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice screen: the worker's notices from the server, the detail screen, read marks. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ServerTestBase {

    /**
     * Application context shared by the login helper, the color resources and the notice database.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The zone in effect before the test, kept so restoreTime can put it back.
     */
    private TimeZone zone;

    @Before
    public void beijingTime() {
        // Saved before the default is replaced; otherwise restoreTime would only set Shanghai
        // again.
        zone = TimeZone.getDefault();
        // The expected date strings are compared under this one fixed zone, whatever zone the
        // machine running the tests uses.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Clears read marks left by an earlier test, which would otherwise make a row start in the
        // read color.
        NoticeDataBase.getInstance().delete(context);
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the current text color of the TextView with this id inside a row; the tests compare
     * it with the read and unread colors to tell the two apart.
     */
    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void showsTheWorkersNoticesNewestFirstAndOpeningOneShowsItAndMarksItRead() throws Exception {
        loggedIn(context, 1001, "13800000001");
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.notice_list);
        assertEquals("通知", text(activity.findViewById(R.id.titleview), R.id.common_title_title_tv));
        // A count above 2 means at least one notice row has arrived besides the header and the
        // footer.
        idleUntil(() -> list.getAdapter().getCount() > 2);

        // header, the two notices to all workers and the one to 1001 (not 1002's), footer
        assertEquals(5, list.getAdapter().getCount());
        // Expected title and date of each data row, in display order with the newest first.
        String[][] shown = {{"五一假期服务安排", "2024-04-15"}, {"您的体检报告已审核通过", "2024-04-02"},
                {"平台服务规范更新", "2024-03-20"}};
        int unread = context.getResources().getColor(R.color.notice_notread);
        for (int i = 0; i < shown.length; i++) {
            // Adapter position 0 is the header, so data row i is at position i + 1; for example i
            // = 0 reads position 1.
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals(shown[i][0], text(row, R.id.notice_name));
            assertEquals(shown[i][1], text(row, R.id.notice_time));
            assertEquals(unread, color(row, R.id.notice_name));
        }

        // Clicks position 2, the second notice, with position and id both 2, and then reads the
        // intent the list started.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetaileActivity.class.getName(), opened.getComponent().getClassName());
        // Pausing the list here lets the later resume run as it does on returning from the detail
        // screen.
        controller.pause();
        // The detail is built from the captured intent, so what it shows depends only on what the
        // list put into that intent.
        NoticeDetaileActivity detail = Robolectric.buildActivity(NoticeDetaileActivity.class, opened).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("您的体检报告已审核通过", text(screen, R.id.notice_detail_content_title));
        assertEquals("2024-04-02", text(screen, R.id.notice_detail_content_time));
        assertEquals("王秀英您好，您提交的体检报告已审核通过，有效期一年。", text(screen, R.id.notice_detail_content));
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());

        controller.resume();
        // After resume the list reloads; waiting for all five rows makes the color checks below
        // read the new rows.
        idleUntil(() -> list.getAdapter().getCount() == 5);
        int read = context.getResources().getColor(R.color.notice_read);
        // The opened row is now in the read color in both its title and its date, while position
        // 1, which was not opened, stays unread.
        assertEquals(read, color(list.getAdapter().getView(2, null, list), R.id.notice_name));
        assertEquals(read, color(list.getAdapter().getView(2, null, list), R.id.notice_time));
        assertEquals(unread, color(list.getAdapter().getView(1, null, list), R.id.notice_name));
        // The read mark is stored under the opened notice's id, 3, as a Long key.
        assertTrue(NoticeDataBase.getInstance().queryIsRead(context).containsKey(3L));
    }

    @Test
    public void aRefusedRequestShowsTheFailedStateAndNoNoticesTheEmptyState() throws Exception {
        // Worker 9999 gets a refused answer, which the screen shows through its fail view and
        // text.
        loggedIn(context, 9999, "13899999999");
        NewsActivity refused = Robolectric.buildActivity(NewsActivity.class).setup().get();
        idleUntil(() -> refused.findViewById(R.id.ui_helper_fail).getVisibility() == View.VISIBLE);
        assertEquals("获取信息失败,可点击图片刷新", text(refused.getWindow().getDecorView(), R.id.ui_helper_fail_text));
        // A tap on the fail view reloads; the list comes back from under it.
        loggedIn(context, 1001, "13800000001");
        refused.findViewById(R.id.ui_helper_fail).performClick();
        // The load view going away marks the end of the reload.
        idleUntil(() -> refused.findViewById(R.id.load_view).getVisibility() == View.GONE);
        assertEquals(5, ((ListView) refused.findViewById(R.id.notice_list)).getAdapter().getCount());

        // Removing the first three notices from the server state leaves nothing for 1001 to see.
        server.state.getAsJsonObject("news").getAsJsonArray("notices").remove(0);
        server.state.getAsJsonObject("news").getAsJsonArray("notices").remove(0);
        server.state.getAsJsonObject("news").getAsJsonArray("notices").remove(0);
        loggedIn(context, 1001, "13800000001");
        // A new activity is used because the earlier one has already shown its list.
        NewsActivity none = Robolectric.buildActivity(NewsActivity.class).setup().get();
        idleUntil(() -> none.findViewById(R.id.ui_helper_empty).getVisibility() == View.VISIBLE);
        assertEquals("没有最新通知,可点击图片刷新", text(none.getWindow().getDecorView(), R.id.ui_helper_empty_text));
    }
}
