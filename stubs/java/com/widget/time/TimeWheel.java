package com.widget.time;

import android.view.View;

/**
 * Stand-in for com.widget.time's time wheel (see {@link Wheels}).
 */
public class TimeWheel extends Wheels {

    public TimeWheel(View view, boolean hasTime) {
        super(view, hasTime);
    }
}
