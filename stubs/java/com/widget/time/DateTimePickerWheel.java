package com.widget.time;

import android.view.View;

/**
 * Stand-in for com.widget.time's date and time wheel with hour and minute getters (see {@link Wheels}).
 */
public class DateTimePickerWheel extends DatePickerWheel {

    public DateTimePickerWheel(View view, boolean hasTime) {
        super(view, hasTime);
    }

    public int getCurrentHour() {
        return hour.getValue();
    }

    public int getCurrentMinute() {
        return minute.getValue();
    }
}
