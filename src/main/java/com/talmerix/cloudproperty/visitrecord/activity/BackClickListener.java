/*
 * Click handler that finishes the visit-record main activity passed to it, acting as that screen's
 * back button.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.view.View;

/**
 * 返回
 */
public class BackClickListener implements View.OnClickListener {

    private final VisitRecordMainActivity activity;

    public BackClickListener(VisitRecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
