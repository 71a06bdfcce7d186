/*
 * Draws one month as a fixed grid of six weeks by seven days, starting on the Sunday on or before
 * the month's first day. init computes that first day, and fillDays creates all 42 DayCellViews as
 * children in row order. onMeasure makes each cell a square one seventh of the width, and onLayout
 * places them left to right, wrapping every seven. setSelectDays marks cells by day number.
 */
package com.ralsario.baomu.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

public class CalendarView extends ViewGroup
{
    private final Collection<DayCellView> dayCells = new ArrayList<DayCellView>();

    /**
     * Number of months from the current one; the AttributeSet constructor leaves it 0, so a view
     * built that way shows the current month.
     */
    private int monthOffset;
    /**
     * Today shifted by monthOffset; each cell compares its month with this to choose its text
     * colour and whether it can be selected.
     */
    public Calendar currentMonth;

    public CalendarView(Context context, int monthOffset)
    {
        super(context);
        this.monthOffset = monthOffset;
        init();
    }

    public CalendarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }


    private void init()
    {
        this.setBackgroundColor(Color.WHITE);
        Calendar firstDay = computeFirstDay();
        fillDays(dayCells, firstDay);
    }

    // first cell of the grid: the Sunday on or before the first day of the shown month
    protected Calendar computeFirstDay()
    {
        currentMonth = Calendar.getInstance();
        currentMonth.add(Calendar.MONTH, monthOffset);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + monthOffset);
        cal.set( Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH) );
        // DAY_OF_WEEK counts Sunday as 1, so stepping back DAY_OF_WEEK - 1 days reaches Sunday. A
        // month starting on a Wednesday (4) steps back 3 days; one starting on a Sunday stays put.
        cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - 1));
        return cal;
    }

    protected void fillDays(Collection<DayCellView> cells, Calendar day)
    {
        // Six rows always suffice: a 31-day month starting on a Saturday needs six leading days
        // plus 31, which is 37 cells, within the 42 built.
        for (int i = 0; i < 6; i++)
        {
            for (int j = 0; j < 7; j++)
            {

                CalendarDay cd = new CalendarDay(day);
                DayCellView dayCellView = new DayCellView(getContext(), cd, currentMonth);
                dayCellView.setShowOtherMonthDay(false);
                cells.add(dayCellView);

                addView(dayCellView,
                        new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                // Advances the caller's Calendar in place, so after the loops it sits 42 days past
                // the first cell.
                day.add(Calendar.DATE, 1);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childLeft = 0;
        int childTop = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            final View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childLeft += childWidth;
            // After the seventh cell of each row (index 6, 13, ...) the next cell starts at the
            // left edge, one cell height lower.
            if ((i % 7) == 6)
            {
                childTop += childHeight;
                childLeft = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Cell size is derived from the width, so a parent that measures with UNSPECIFIED in
        // either direction gets an exception.
        if (heightSpecMode == MeasureSpec.UNSPECIFIED || widthSpecMode == MeasureSpec.UNSPECIFIED)
        {
            throw new IllegalStateException("没有指定宽高模式");
        }

        // Integer division: a width of 703 gives 100-pixel cells and leaves 3 pixels unused at the
        // right.
        int cellWidth = widthSpecSize / 7;

        setMeasuredDimension(widthSpecSize, heightSpecSize);

        // cells are square
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY));
        }
    }

    public void setSelectDays(ArrayList<Integer> selectDays){
        for(Integer day: selectDays)
            for(DayCellView cellView: dayCells){
                // Each number is checked against all 42 cells, so it also matches days with the
                // same number in the neighbouring months; DayCellView.select marks only cells
                // inside the shown month.
                if(day == cellView.day.getDay()){
                    cellView.select();
                }
            }
        postInvalidate();
    }
}
