/*
 * Receives a chosen period as its start and end time strings.
 */
package com.talmerix.cloudproperty.workbench;

/**
 * 时间段选择的结果
 */
public interface DateRangeCallback {

    void onCallback(String startTime, String endTime);
}
