/*
 * Turns a visit-record page response into list rows, reading and writing the firstLoad, pageIndex,
 * pageCount, records and adapter fields of VisitRecordMainActivity. The returnData field holds a
 * JSON string that is parsed a second time, and each item becomes a key-to-value map. The first
 * page, or a missing list, builds a new adapter, while later pages are appended. The pull mode and
 * the empty message then follow from the merged state.
 */
package com.talmerix.cloudproperty.visitrecord.activity;

import android.view.View;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.ToastUtil;
import com.talmerix.cloudproperty.visitrecord.adapter.VisitRecordAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通行记录（{"errorCode":"1","returnData":"{\"pageCount\":..,\"list\":[..]}","msgInfo":".."}）：
 * 第一页替换列表，之后的页追加；没有记录时显示提示；还有下一页时可以上拉
 */
public class MainResponseListener implements Response.Listener<JSONObject> {

    private final VisitRecordMainActivity activity;

    public MainResponseListener(VisitRecordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        // Called first so that the refresh indicator ends even when the response is an error or
        // fails to parse.
        activity.recordList.onRefreshComplete();
        try {
            if (!"1".equals(json.getString("errorCode"))) {
                if (!activity.firstLoad) {// 上拉失败，下次仍加载这一页
                    activity.pageIndex--;
                }
                ToastUtil.show(activity, json.optString("msgInfo"));
                return;
            }
            // A response without errorCode, returnData or list throws JSONException and ends in
            // the catch below, leaving the list as it was.
            JSONObject data = new JSONObject(json.getString("returnData"));
            // pageCount falls back to 0 when the field is missing.
            activity.pageCount = data.optInt("pageCount");
            JSONArray list = data.getJSONArray("list");
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                Map<String, Object> record = new HashMap<String, Object>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values keep their org.json types, so nested objects stay JSONObject and a
                    // JSON null stays JSONObject.NULL.
                    record.put(key, item.get(key));
                }
                page.add(record);
            }
            if (activity.firstLoad || activity.records == null) {
                activity.records = page;
                activity.adapter = new VisitRecordAdapter(activity, activity.records);
                activity.recordList.setAdapter(activity.adapter);
            } else {
                activity.records.addAll(page);
                activity.adapter.notifyDataSetChanged();
            }
            activity.firstLoad = false;
            // Pull-up stays on while pages remain: pageIndex 1 of pageCount 3 gives BOTH, while
            // pageIndex 3 of 3 allows only pull-down.
            activity.recordList.setMode(activity.pageIndex < activity.pageCount ? PullToRefreshBase.Mode.BOTH
                    : PullToRefreshBase.Mode.PULL_FROM_START);
            activity.findViewById(R.id.tx_message).setVisibility(activity.records.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
