/*
 * Switches the list between visitor passes and goods passes by resetting the activity's paging
 * fields and then reloading, with any earlier message hidden.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;

/**
 * 切换访客通行证 / 物品通行：从第一页重新加载
 */
public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final VisitRecordMainActivity activity;
    private final TextView messageText;

    public CheckedChangeListener(VisitRecordMainActivity activity, TextView messageText) {
        this.activity = activity;
        this.messageText = messageText;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the goods button selects type 0, the visitor passes.
        activity.listType = checkedId == R.id.radio_goods ? 1 : 0;
        // Page and first-load flag are set before loadList runs, so the switch reloads from page 1
        // rather than appending.
        activity.pageIndex = 1;
        activity.firstLoad = true;
        messageText.setVisibility(View.GONE);
        activity.loadList();
    }
}
