/*
 * Opens the home tab for worker 1002 against the test server and checks the notice list it shows,
 * its order, and the read mark a tap stores in NoticeDataBase.
 */
package com.ralsario.baomu.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.activity.NoticeDetaileActivity;
import com.ralsario.baomu.db.NoticeDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The home tab's notice list. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theHomeTabListsTheWorkersNoticesAndOpensTheTappedOne() throws Exception {
        loggedIn(context, 1002, "13800000002");
        // Clears the local notice store first, so read marks left by earlier runs cannot affect
        // what is checked.
        NoticeDataBase.getInstance().delete(context);
        FragmentActivity host = openMain(R.id.radio_main).get();
        final ListView list = (ListView) host.findViewById(R.id.notice_list);
        // The home tab hides the shared title view.
        assertEquals(View.GONE, host.findViewById(R.id.titleview).getVisibility());
        idleUntil(() -> host.findViewById(R.id.load_view).getVisibility() == View.GONE);

        // header, 1002's notices newest first, footer
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("五一假期服务安排", text(list.getAdapter().getView(1, null, list), R.id.notice_name));
        assertEquals("上海门店培训通知", text(list.getAdapter().getView(2, null, list), R.id.notice_name));
        assertEquals("平台服务规范更新", text(list.getAdapter().getView(3, null, list), R.id.notice_name));

        // Position 2 is the second notice, because the header takes position 0.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(NoticeDetaileActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The tap must have stored notice id 4 as read in the local database.
        assertEquals(true, NoticeDataBase.getInstance().queryIsRead(context).containsKey(4L));
    }
}
