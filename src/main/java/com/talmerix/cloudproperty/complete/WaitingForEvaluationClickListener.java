/*
 * On click, opens UserEvaluationActivity and forwards every extra from the current page's intent
 * to it.
 */
package com.talmerix.cloudproperty.complete;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talmerix.cloudproperty.evaluation.UserEvaluationActivity;

/**
 * 等待评价：打开该订单的用户评价（order_id、service_code 随页面传入）
 */
public class WaitingForEvaluationClickListener implements View.OnClickListener {

    private final Activity activity;

    public WaitingForEvaluationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserEvaluationActivity.class);
        // Copies all extras, so the evaluation screen receives whatever order identifiers this
        // page was opened with.
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
    }
}
