package com.ralsario.baomu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.bean.IsLoginBean;
import com.ralsario.baomu.db.LoginDataBase;
import com.ralsario.baomu.utils.PreferenceUtil;
import com.ralsario.baomu.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 新订单 tab (issue 8): the city-wide list. */
@RunWith(RobolectricTestRunner.class)
public class GrabFragmentTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;

    @Before
    public void loggedInWorker() {
        login(1001, "13800000001", 1);
    }

    private void login(long sid, String mobile, long cityid) {
        LoginDataBase.getInstance().delete(context);
        IsLoginBean row = new IsLoginBean();
        row.setId(sid);
        row.setLogin_name(mobile);
        row.setCityid(cityid);
        LoginDataBase.getInstance().insert(row, context);
    }

    /**
     * The 全部订单 list, as GrabFragment shows it to a worker not signed (GrabFragment builds once
     * GrabOrderListFragment's screens are in the build).
     */
    private XListView openTab(int signstate) throws Exception {
        PreferenceUtil.WriteInt(context, "signstate", signstate);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GrabAllOrderListFragment()).commitNow();
        final XListView list = (XListView) activity.findViewById(R.id.listview);
        idleUntil(() -> {
            View loading = activity.findViewById(R.id.ui_helper_loading);
            return loading != null && !loading.isShown();
        });
        return list;
    }

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(XListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The footer ("查看更多"), which loads the next page when tapped. */
    private static View footer(XListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    @Test
    public void cityWideListShowsTheCitysOrdersAndPages() throws Exception {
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

        footer(list).performClick();
        idleUntil(() -> rows(list).getCount() == 14);
        assertEquals("顺义区 住家保姆 8000元", text(row(list, 13), R.id.tv_title));
        pullDown(list);
        idleUntil(() -> rows(list).getCount() == 10);
    }
}
