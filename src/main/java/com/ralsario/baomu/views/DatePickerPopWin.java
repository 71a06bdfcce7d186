/*
 * Builder collects texts, sizes, the year range, the opening date and the mode, and build passes
 * it to the constructor, which inflates the sheet, fills the wheels and wires the clicks.
 * updateDays keeps the day wheel's maximum in step with the year and month wheels. onClick serves
 * the backdrop and both buttons: only confirm calls the listener, and every tap dismisses.
 */
package com.ralsario.baomu.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsario.baomu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker sheet at the bottom of the screen: year, month and day wheels (and an hour wheel when
 * index is 0), a title, and cancel / confirm buttons. Confirm hands the picked date to the listener.
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {
    private OnDatePickedListener mListener;
    /**
     * Only 0 shows the hour wheel and adds the hour to dateDesc; any other value behaves like 1.
     */
    private int index;

    /**
     * Kept as a field so onClick can tell confirm apart from cancel and backdrop taps.
     */
    private Button confirmBtn;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    /**
     * Filled and read even when hidden, so its value still reaches the listener as hour in
     * day-only mode.
     */
    private NumberPicker hourPicker;

    public DatePickerPopWin(Builder builder) {
        mListener = builder.listener;
        index = builder.index;
        View contentView = LayoutInflater.from(builder.context).inflate(R.layout.layout_date_picker, null);
        Button cancelBtn = (Button) contentView.findViewById(R.id.date_picker_cancel);
        confirmBtn = (Button) contentView.findViewById(R.id.date_picker_confirm);
        TextView titleView = (TextView) contentView.findViewById(R.id.date_picker_title);
        yearPicker = (NumberPicker) contentView.findViewById(R.id.date_picker_year);
        monthPicker = (NumberPicker) contentView.findViewById(R.id.date_picker_month);
        dayPicker = (NumberPicker) contentView.findViewById(R.id.date_picker_day);
        hourPicker = (NumberPicker) contentView.findViewById(R.id.date_picker_hour);

        cancelBtn.setText(builder.textCancel);
        confirmBtn.setText(builder.textConfirm);
        cancelBtn.setTextSize(builder.btnTextSize);
        confirmBtn.setTextSize(builder.btnTextSize);
        titleView.setText(builder.title);
        // NumberPicker.setTextSize exists only from API 29, so older devices keep the layout's
        // size. It takes pixels: 16 sp at a scaled density of 3 gives 48 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.viewTextSize,
                    builder.context.getResources().getDisplayMetrics());
            yearPicker.setTextSize(px);
            monthPicker.setTextSize(px);
            dayPicker.setTextSize(px);
            hourPicker.setTextSize(px);
        }
        hourPicker.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

        // the wheels open at dateChose ("yyyy-MM-dd HH:mm:ss"), or now if it can't be read
        Calendar chosen = Calendar.getInstance();
        if (builder.dateChose != null) {
            try {
                // A string holding only the date part does not match this pattern, so it also
                // falls back to the current time.
                chosen.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(builder.dateChose));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        yearPicker.setMinValue(builder.minYear);
        yearPicker.setMaxValue(builder.maxYear);
        // A year outside the range opens at the nearer end: above maxYear at maxYear, below
        // minYear at minYear.
        yearPicker.setValue(Math.min(Math.max(chosen.get(Calendar.YEAR), builder.minYear), builder.maxYear));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months count from 0, so 1 is added to match the 1 to 12 wheel.
        monthPicker.setValue(chosen.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // The maximum has to be set before the value, because NumberPicker clamps setValue into
        // its range. updateDays reads the year and month already set above.
        updateDays();
        dayPicker.setValue(chosen.get(Calendar.DAY_OF_MONTH));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(chosen.get(Calendar.HOUR_OF_DAY));
        // When either wheel changes, the last day is recomputed. If the new maximum is below the
        // current day, NumberPicker lowers the day to it, so day 31 becomes 29 when month 2 of a
        // leap year is picked.
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(monthChanged);
        monthPicker.setOnValueChangedListener(monthChanged);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    /** The day wheel ends at the last day of the picked month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // clear drops the current time fields so only the year, the 0-based month and day 1 are
        // set.
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // getActualMaximum gives 31 for month 1, and 28 or 29 for month 2 depending on the year.
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void showPopWin(Activity activity) {
        // With a null activity nothing is shown.
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // a tap on the dimmed backdrop cancels too
        if (v == confirmBtn && mListener != null) {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = dayPicker.getValue();
            int hour = hourPicker.getValue();
            // Locale.US keeps ASCII digits whatever the device locale. Year 987, month 3, day 5
            // gives 0987-03-05, and with index 0 and hour 9 it becomes 0987-03-05 09:00, so
            // minutes are always 00.
            String dateDesc = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
            if (index == 0) {
                dateDesc += String.format(Locale.US, " %02d:00", hour);
            }
            // hour is passed in both modes. In day-only mode it is whatever the hidden wheel
            // holds.
            mListener.onDatePickCompleted(year, month, day, hour, dateDesc);
        }
        // Runs after the listener for confirm and alone for cancel or backdrop taps, so every
        // click closes the sheet.
        dismiss();
    }

    /** month is 1 to 12; dateDesc is "yyyy-MM-dd" (with " HH:00" after it when index is 0). */
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, int hour, String dateDesc);
    }

    public static class Builder {
        private Context context;
        private OnDatePickedListener listener;
        private String textConfirm = "确定";
        private String textCancel = "取消";
        private String title = "";
        private int btnTextSize = 16;
        private int viewTextSize = 16;
        private int minYear = 1900;
        /**
         * Defaults to the year after the current one, read when the Builder is created.
         */
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private String dateChose;
        private int index = 1;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        /** Button text size in sp. */
        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /** The date the wheels open at, as "yyyy-MM-dd HH:mm:ss". */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** 1: pick a day; 0: pick a day and an hour. */
        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
