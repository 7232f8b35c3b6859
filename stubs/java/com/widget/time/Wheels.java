package com.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Stand-in for the wheel date/time picker library com.widget.time (no registry serves it): the wheels are the
 * NumberPickers tagged "year", "month", "day", "hour" and "minute" in the picker's view; the hour and minute wheels
 * show when the picker has a time. Months are 0-based as in the callers. Common part of the picker classes.
 */
class Wheels {

    public int screenHeight;
    final NumberPicker year, month, day, hour, minute;

    Wheels(View view, boolean hasTime) {
        year = wheel(view, "year", 1970, 2100);
        month = wheel(view, "month", 1, 12);
        day = wheel(view, "day", 1, 31);
        hour = wheel(view, "hour", 0, 23);
        minute = wheel(view, "minute", 0, 59);
        hour.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener fitDays = (picker, oldValue, newValue) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
    }

    private static NumberPicker wheel(View view, String tag, int min, int max) {
        NumberPicker picker = (NumberPicker) view.findViewWithTag(tag);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    void set(int y, int m, int d, int h, int min) {
        year.setValue(y);
        month.setValue(m + 1);
        fitDays();
        day.setValue(d);
        hour.setValue(h);
        minute.setValue(min);
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue() - 1;
    }

    public int getDay() {
        return day.getValue();
    }
}
