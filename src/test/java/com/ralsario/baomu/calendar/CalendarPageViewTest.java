/*
 * Shows a CalendarPageView inside a plain activity and checks the month page it opens on. It
 * checks the pager's position, the 42 day cells starting from the Sunday on or before the 1st, and
 * square cells one seventh of the view's width. page finds a month's CalendarView among the
 * pager's children by comparing month and year with currentMonth.
 */
package com.ralsario.baomu.calendar;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarPageViewTest {

    private CalendarPageView calendarPageView;
    private ViewPager pager;

    @Before
    public void showCalendar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calendarPageView = new CalendarPageView(activity, null);
        activity.setContentView(calendarPageView);
        // Idling the main looper lets layout and posted work finish, so the pager and its pages
        // exist and have sizes.
        shadowOf(Looper.getMainLooper()).idle();
        // The view's second child is taken as its ViewPager; the cast fails if the children come
        // in another order.
        pager = (ViewPager) calendarPageView.getChildAt(1);
    }

    /** The page built for the month monthOffset months from now, among the pages the pager holds. */
    private CalendarView page(int monthOffset) {
        Calendar month = Calendar.getInstance();
        // Starting from the 1st keeps the month arithmetic independent of today's day; only month
        // and year are compared below.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthOffset);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarView page = (CalendarView) pager.getChildAt(i);
            if (page.currentMonth.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                    && page.currentMonth.get(Calendar.YEAR) == month.get(Calendar.YEAR)) {
                return page;
            }
        }
        // Returns null when the pager holds no page for that month, since a ViewPager keeps as
        // children only the pages near its current item.
        return null;
    }

    private static DayCellView cell(ViewGroup page, int index) {
        return (DayCellView) page.getChildAt(index);
    }

    @Test
    public void opensOnThisMonthAsSixWeeksOfSquareDaysFromTheSundayBefore() {
        // The pager opens on its last page, PAGE_COUNT - 1.
        assertEquals(CalendarPageView.PAGE_COUNT - 1, pager.getCurrentItem());
        CalendarView thisMonth = page(0);
        assertNotNull(thisMonth);
        assertEquals(42, thisMonth.getChildCount());

        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts Sunday as DAY_OF_WEEK 1, so stepping back DAY_OF_WEEK - 1 days reaches
        // the Sunday on or before the 1st. A Wednesday 1st (4) steps back 3 days; a Sunday 1st
        // steps back none.
        expected.add(Calendar.DAY_OF_MONTH, -(expected.get(Calendar.DAY_OF_WEEK) - 1));
        for (int i = 0; i < 42; i++) {
            CalendarDay day = cell(thisMonth, i).day;
            assertEquals("cell " + i, expected.get(Calendar.DAY_OF_MONTH), day.getDay());
            // getMonth is compared with Calendar.MONTH, so it counts January as 0. Leading and
            // trailing cells carry the previous and next months.
            assertEquals("cell " + i, expected.get(Calendar.MONTH), day.getMonth());
            expected.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(0, cell(thisMonth, 0).day.getWeekDay());

        // Integer division drops the remainder of the width, so a 1080-pixel view gives cells of
        // 154 and a page of 924.
        int cellSide = calendarPageView.getWidth() / 7;
        assertEquals(cellSide, cell(thisMonth, 10).getWidth());
        assertEquals(cellSide, cell(thisMonth, 10).getHeight());
        assertEquals(6 * cellSide, thisMonth.getHeight());
    }
}
