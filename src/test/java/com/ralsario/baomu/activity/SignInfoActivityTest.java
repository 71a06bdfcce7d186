/*
 * Seeds the test server's signDays for worker 1001 with today, the first of this month and the
 * 15th of last month, then opens SignInfoActivity and checks the counts it shows. The calendar
 * panel stays hidden until its button is tapped. marked() then walks the pager's pages and
 * collects the days whose cell has a bitmap background, for the month at a given offset from now.
 */
package com.ralsario.baomu.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.ralsario.baomu.R;
import com.ralsario.baomu.ServerTestBase;
import com.ralsario.baomu.calendar.CalendarPageView;
import com.ralsario.baomu.calendar.CalendarView;
import com.ralsario.baomu.calendar.DayCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Collections;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 签到记录: the worker's sign-in counts and the calendar of the days the server has. */
@RunWith(RobolectricTestRunner.class)
public class SignInfoActivityTest extends ServerTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The days marked on the calendar page of the month monthOffset months from now. */
    private static TreeSet<Integer> marked(CalendarPageView calendar, int monthOffset) {
        // Builds the target month from now; only its MONTH field is used below, not its year.
        Calendar month = Calendar.getInstance();
        // Setting day 1 before adding keeps the result inside the target month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthOffset);
        // Child 1 of the calendar view is the ViewPager that holds the month pages.
        ViewPager pager = (ViewPager) calendar.getChildAt(1);
        TreeSet<Integer> days = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarView page = (CalendarView) pager.getChildAt(i);
            // The pager also keeps neighbouring months' pages, so only the page for the wanted
            // month is read.
            if (page.currentMonth.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                continue;
            }
            for (int j = 0; j < page.getChildCount(); j++) {
                DayCellView cell = (DayCellView) page.getChildAt(j);
                // A signed day is drawn with a BitmapDrawable background; other cells are skipped.
                if (cell.getBackground() instanceof BitmapDrawable) {
                    days.add(cell.day.getDay());
                }
            }
        }
        return days;
    }

    @Test
    public void showsTheCountsAndTheRecordsPanelMarksTheSignedDaysOfEachMonth() throws Exception {
        loggedIn(context, 1001, "13800000001");
        LocalDate today = LocalDate.now();
        JsonArray signed = new JsonArray();
        signed.add(today.toString());
        // When today is the 1st, this repeats today's date, and the TreeSet below counts it once.
        signed.add(today.withDayOfMonth(1).toString());
        signed.add(today.minusMonths(1).withDayOfMonth(15).toString());
        server.state.getAsJsonObject("signDays").add("1001", signed);

        final SignInfoActivity activity = Robolectric.buildActivity(SignInfoActivity.class).setup().get();
        idleUntil(() -> !activity.findViewById(R.id.load_view).isShown());

        // The distinct signed days this month: {1, today}, which shrinks to {1} on the 1st.
        TreeSet<Integer> thisMonth = new TreeSet<>();
        thisMonth.add(1);
        thisMonth.add(today.getDayOfMonth());
        View screen = activity.getWindow().getDecorView();
        assertEquals("签到记录", text(screen, R.id.common_title_title_tv));
        assertEquals("15", text(screen, R.id.tv_lsljts));
        // Two days in most months, but only one when today is the 1st.
        assertEquals(String.valueOf(thisMonth.size()), text(screen, R.id.tv_byljts));
        // Expected "2" only when today is the 2nd, since the 1st and the 2nd are then adjacent;
        // every other day gives "1".
        assertEquals(today.getDayOfMonth() == 2 ? "2" : "1", text(screen, R.id.tv_bylxts));
        CalendarPageView calendar = (CalendarPageView) activity.findViewById(R.id.calendarview);
        // Hidden until the records button is tapped.
        assertFalse(calendar.isShown());
        activity.findViewById(R.id.btn_ckjl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calendar.isShown());
        assertEquals(thisMonth, marked(calendar, 0));
        // Last month holds only the 15th.
        assertEquals(new TreeSet<>(Collections.singleton(15)), marked(calendar, -1));
    }
}
