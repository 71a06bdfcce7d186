package com.ralsario.baomu.calendar;

import java.util.Calendar;

/**
 * One day of the calendar grid, or one weekday of the title row.
 */
public class CalendarDay
{
    private Calendar date;
    private int weekDay;

    /** Keeps a copy of the date: CalendarView moves the Calendar it passes on to the next day. */
    public CalendarDay(Calendar date)
    {
        this.date = (Calendar) date.clone();
        this.weekDay = date.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** A title cell: weekDay 0 is Sunday (日) to 6 Saturday (六). */
    public CalendarDay(int weekDay)
    {
        this.weekDay = weekDay;
    }

    /** Day of the month. */
    public int getDay()
    {
        return date.get(Calendar.DAY_OF_MONTH);
    }

    /** Month, 0-based as in Calendar.MONTH. */
    public int getMonth()
    {
        return date.get(Calendar.MONTH);
    }

    public Calendar getDate()
    {
        return date;
    }

    public int getWeekDay()
    {
        return weekDay;
    }
}
