/*
 * Turns pull gestures into paging on the visit-record activity.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 通行记录：下拉重新加载第一页，上拉加载下一页
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final VisitRecordMainActivity activity;

    public RefreshListener(VisitRecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down resets to page 1 and flags a fresh load, as the tab switch does.
        activity.pageIndex = 1;
        activity.firstLoad = true;
        activity.loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull up only advances the page, e.g. 1 to 2, leaving firstLoad as it is.
        activity.pageIndex++;
        activity.loadList();
    }
}
