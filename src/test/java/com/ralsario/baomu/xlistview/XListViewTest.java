package com.ralsario.baomu.xlistview;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ralsario.baomu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    private int refreshes;
    private int loads;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity, null);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"订单一", "订单二", "订单三"}));
        activity.setContentView(list);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down at fromY, moved in steps to toY and lifted. */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        idle();
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private int headerHeight() {
        return list.getChildAt(0).getHeight();
    }

    @Test
    public void pullingDownRefreshesUntilStopped() {
        int fullHeader = list.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        assertEquals(0, headerHeight());
        // items sit below the header row, as the callers' position - 1 expects
        assertEquals("订单一", list.getItemAtPosition(1));
        assertTrue(list.getAdapter() instanceof HeaderViewListAdapter);

        drag(100, 100 + fullHeader); // not far enough
        assertEquals(0, refreshes);
        assertEquals(0, headerHeight());

        drag(100, 100 + 3 * fullHeader);
        assertEquals(1, refreshes);
        assertEquals(fullHeader, headerHeight());
        assertEquals("正在加载...", text(R.id.xlistview_header_hint_textview));

        list.stopRefresh();
        list.setRefreshTime("刚刚");
        idle();
        assertEquals(0, headerHeight());
        assertEquals("刚刚", text(R.id.xlistview_header_time));

        drag(100, 100 + 3 * fullHeader);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullingUpLoadsMoreOnlyWhileEnabledUntilStopped() {
        drag(300, 100);
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        idle();
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertTrue(footer.getHeight() > 0);
        assertEquals("查看更多", text(R.id.xlistview_footer_hint_textview));

        drag(300, 100);
        assertEquals(1, loads);
        assertEquals("正在加载...", text(R.id.xlistview_footer_hint_textview));
        footer.performClick(); // still loading
        assertEquals(1, loads);

        list.stopLoadMore();
        assertEquals("查看更多", text(R.id.xlistview_footer_hint_textview));
        footer.performClick();
        assertEquals(2, loads);

        list.stopLoadMore();
        list.setPullLoadEnable(false);
        idle();
        assertEquals(0, list.getChildAt(list.getChildCount() - 1).getHeight());
        drag(300, 100);
        assertEquals(2, loads);
    }
}
