package com.widget.time;

import android.view.View;

/**
 * Stand-in for com.widget.time's date wheel (see {@link Wheels}).
 */
public class DatePickerWheel extends Wheels {

    public DatePickerWheel(View view, boolean hasTime) {
        super(view, hasTime);
    }

    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        set(year, month, day, hour, minute);
    }
}
