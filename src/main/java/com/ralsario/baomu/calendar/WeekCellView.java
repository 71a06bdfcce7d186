/*
 * Header cell that paints one bold weekday character, centred, chosen by the weekday index held in
 * its CalendarDay.
 */
package com.ralsario.baomu.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class WeekCellView extends TextView
{
    public CalendarDay day;
    private Paint paint = new Paint();

    private String getWeekName(int weekId){
       String[] weekNames = new String[]{ "日", "一", "二", "三", "四", "五", "六" };
        // Indices 0 to 6 pick an entry in Sunday-first order; 7 or more draws nothing.
        return weekId<7?weekNames[weekId]:"";

    }
    public WeekCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public WeekCellView(Context context, CalendarDay day)
    {
        super(context);
        this.day = day;
        init();
    }

    protected void init()
    {
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#3e4347"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(30);

        // The baseline drop is at most 10 pixels but never more than half the height, so on a cell
        // 12 pixels tall it is 6.
        canvas.drawText(getWeekName(day.getWeekDay()), canvas.getWidth() / 2 ,  canvas.getHeight() / 2 + Math.min(10, canvas.getHeight() / 2), paint);
    }
}
