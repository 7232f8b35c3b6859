/*
 * Handles a failed visit-record request on VisitRecordMainActivity. It first runs the base
 * listener's handling. After a failed pull-up it steps pageIndex back by one, and in every case it
 * stops the list's refresh indicator.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.activity.BaseErrorListener;

/**
 * 通行记录请求失败：提示网络异常，结束刷新
 */
public class MainErrorListener extends BaseErrorListener {

    private final VisitRecordMainActivity activity;

    public MainErrorListener(VisitRecordMainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        if (!activity.firstLoad) {// 上拉失败，下次仍加载这一页
            activity.pageIndex--;
        }
        activity.recordList.onRefreshComplete();
    }
}
