/*
 * Error handler for the visit-record detail request; its behaviour comes wholly from
 * BaseErrorListener, given the detail activity.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import com.talmerix.cloudproperty.activity.BaseErrorListener;

/**
 * 通行记录详情请求失败：提示网络异常
 */
public class DetailErrorListener extends BaseErrorListener {

    public DetailErrorListener(VisitRecordDetailActivity activity) {
        super(activity);
    }
}
