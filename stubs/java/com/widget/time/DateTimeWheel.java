package com.widget.time;

import android.view.View;

import java.util.Locale;

/**
 * Stand-in for com.widget.time's date and time wheel (see {@link Wheels}).
 */
public class DateTimeWheel extends Wheels {

    public DateTimeWheel(View view, boolean hasTime) {
        super(view, hasTime);
    }

    public void setDateTime(int year, int month, int day, int hour, int minute) {
        set(year, month, day, hour, minute);
    }

    /** The picked time as "yyyy-MM-dd HH:mm". */
    public String getTime() {
        return String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", getYear(), getMonth() + 1, getDay(), hour.getValue(), minute.getValue());
    }
}
