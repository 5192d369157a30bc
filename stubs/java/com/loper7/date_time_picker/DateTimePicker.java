// Stand-in for DateTimePicker of loper7's DateTimePicker library (com.github.loperSeven:DateTimePicker,
// served only by JitPack, which this build cannot reach). It is a real view: a row of year, month,
// day, hour and minute pickers that holds a time in milliseconds, keeps it at or after the minimum
// and reports each change to the listener.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.loper7.date_time_picker.number_picker.NumberPicker;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DateTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final Calendar calendar = Calendar.getInstance();
    private long minMillisecond = 0L;
    private Function1<? super Long, Unit> onDateTimeChangedListener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context, 1900, 2100);
        monthPicker = addPicker(context, 1, 12);
        dayPicker = addPicker(context, 1, 31);
        hourPicker = addPicker(context, 0, 23);
        minutePicker = addPicker(context, 0, 59);
        showTime();
    }

    private NumberPicker addPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return picker;
    }

    public void setOnDateTimeChangedListener(Function1<? super Long, Unit> listener) {
        this.onDateTimeChangedListener = listener;
    }

    /** Times before {@code millisecond} cannot be picked; a current time before it moves up to it. */
    public void setMinMillisecond(long millisecond) {
        minMillisecond = millisecond;
        if (calendar.getTimeInMillis() < minMillisecond) {
            calendar.setTimeInMillis(minMillisecond);
            showTime();
            report();
        }
    }

    /** Sets the picked time, raised to the minimum when it is earlier. */
    public void setDefaultMillisecond(long millisecond) {
        calendar.setTimeInMillis(Math.max(millisecond, minMillisecond));
        showTime();
        report();
    }

    public long getMillisecond() {
        return calendar.getTimeInMillis();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue() - 1;
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(year, month, 1);
        int day = Math.min(dayPicker.getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(year, month, day, hourPicker.getValue(), minutePicker.getValue(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < minMillisecond) {
            calendar.setTimeInMillis(minMillisecond);
        }
        showTime();
        report();
    }

    private void showTime() {
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    private void report() {
        if (onDateTimeChangedListener != null) {
            onDateTimeChangedListener.invoke(calendar.getTimeInMillis());
        }
    }
}
