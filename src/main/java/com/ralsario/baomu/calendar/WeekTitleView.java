/*
 * Lays out a single row of seven weekday headers. init builds one WeekCellView for each index from
 * 0 to 6. onMeasure divides the width into seven equal columns and chooses a row height, and
 * onLayout places the cells side by side along the top.
 */
package com.ralsario.baomu.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class WeekTitleView extends ViewGroup
{
    private final ArrayList<WeekCellView> weekCells = new ArrayList<WeekCellView>();

    public WeekTitleView(Context context)
    {
        super(context);
        init();
    }

    public WeekTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        this.setBackgroundColor(Color.WHITE);
        addWeekCells();
    }

    private void addWeekCells()
    {
        for (int i = 0; i < 7; i++)
        {
            // Cells are created and added in index order, which is also their left-to-right order
            // in onLayout.
            CalendarDay day = new CalendarDay(i);
            WeekCellView cell = new WeekCellView(getContext(), day);
            weekCells.add(cell);
            addView(cell);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childLeft = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            final View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            // Every cell is placed at the top edge; onMeasure fixes its measured height to the row
            // height.
            childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
            childLeft += childWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // As in the month grid, an UNSPECIFIED width or height is rejected because the cell sizes
        // are derived from them.
        if (heightSpecMode == MeasureSpec.UNSPECIFIED || widthSpecMode == MeasureSpec.UNSPECIFIED)
        {
            throw new IllegalStateException("没有指定宽高模式");
        }

        int cellWidth = widthSpecSize / 7;
        int cellHeight = 0;
        // EXACTLY uses the given height, while AT_MOST caps the row at one cell width: a width of
        // 700 with at most 200 gives headers 100 pixels high.
        if (heightSpecMode == MeasureSpec.EXACTLY)
        {
            cellHeight = heightSpecSize;
        }
        else if (heightSpecMode == MeasureSpec.AT_MOST)
        {
            cellHeight = Math.min(cellWidth, heightSpecSize);
        }

        // One of the two branches above always sets cellHeight, since UNSPECIFIED was already
        // rejected.
        setMeasuredDimension(widthSpecSize, cellHeight);

        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }
}
