/*
 * One cell of the month grid. It paints its day number centred, dark for days of the shown month
 * and light grey for others, and can switch to a selection background. The grid passes
 * showOtherMonthDay as false, which hides the numbers outside the month.
 */
package com.ralsario.baomu.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.ralsario.baomu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DayCellView extends CheckedTextView
{
    public CalendarDay day;
    private Calendar calendar;
    private Paint paint ;
    private boolean showOtherMonthDay = true;

    public DayCellView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint = new Paint();
        init();
    }

    public DayCellView(Context context, CalendarDay day, Calendar calendar)
    {
        super(context);
        this.day = day;
        this.calendar = calendar;
        paint = new Paint();
        init();
    }

    /**
     * Pattern d prints the day of month without padding, so 5 rather than 05.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());
    protected void init()
    {
        this.setBackgroundColor(Color.WHITE);
    }


    public void select()
    {
        // Both sides of the condition require isInCurrentMonth, so only days of the shown month
        // receive the selection background.
        if((isInCurrentMonth() && showOtherMonthDay)||isInCurrentMonth()){
            setBackgroundResource(R.drawable.calendar_select_bg);
        }
    }

    public boolean isInCurrentMonth(){
        // Only the month field is compared; calendar is the shown month passed in by the grid.
        return day.getMonth() == calendar.get(Calendar.MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isInCurrentMonth()){
            paint.setColor(Color.parseColor("#3e4347"));
        }else{
            paint.setColor(Color.LTGRAY);
        }
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setTextSize(35);


        // The baseline sits 10 pixels below the centre so that the 35-pixel digits sit roughly in
        // the middle of the cell.
        if(showOtherMonthDay||isInCurrentMonth())
            canvas.drawText(dayFormat.format(day.getDate().getTime()), canvas.getWidth() / 2 , canvas.getHeight() / 2 + 10, paint);
    }

    public void setShowOtherMonthDay(boolean isShow){
        showOtherMonthDay = isShow;
    }
}
