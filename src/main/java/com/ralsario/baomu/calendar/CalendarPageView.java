package com.ralsario.baomu.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsario.baomu.utils.DensityUtil;

import java.util.ArrayList;

/**
 * The sign-in calendar: the weekday title over pages of months that swipe sideways. Page
 * PAGE_COUNT - 1 is this month and opens first; page p shows the month p - (PAGE_COUNT - 1) months away.
 */
public class CalendarPageView extends LinearLayout
{
    public static final int PAGE_COUNT = 6;

    private final CalendarView[] pages = new CalendarView[PAGE_COUNT];
    private WeekTitleView weekTitleView;
    private ViewPager viewPager;

    public CalendarPageView(Context context)
    {
        super(context);
        init();
    }

    public CalendarPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        for (int i = 0; i < PAGE_COUNT; i++)
        {
            pages[i] = new CalendarView(getContext(), i - (PAGE_COUNT - 1));
        }
        // the weekday title row, 30dp high
        weekTitleView = new WeekTitleView(getContext());
        int titleHeight = DensityUtil.dip2px(getContext(), 30);
        addView(weekTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        viewPager = new ViewPager(getContext());
        viewPager.setAdapter(new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return PAGE_COUNT;
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View) object);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.setCurrentItem(PAGE_COUNT - 1);
    }

    /** Marks the given days of the month on one page. */
    public void setSelectDays(int page, ArrayList<Integer> days)
    {
        pages[page].setSelectDays(days);
    }

    /** The month grid has 6 rows of square cells, so the height follows from the width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = weekTitleView.getLayoutParams().height + width / 7 * 6;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
