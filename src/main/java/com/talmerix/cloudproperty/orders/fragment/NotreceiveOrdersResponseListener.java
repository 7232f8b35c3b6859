/*
 * Handles the order-list reply. On status 1 it updates the badge counts and replaces the
 * fragment's orders from data.list; otherwise it shows the server's msg as a toast. The refresh
 * indicator is stopped in every case.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.vo.OrderVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未接单订单列表的应答：更新badge和列表
 */
public class NotreceiveOrdersResponseListener implements Response.Listener<JSONObject> {

	private final NotreceiveOrdersFragment fragment;

	public NotreceiveOrdersResponseListener(NotreceiveOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		LogUtil.log(response.toString());
		try {
			if (response.getInt("status") == 1) {
				// A missing data object is ignored silently. A missing list after the badges were
				// updated throws JSONException, which skips setOrders but still reaches
				// onRefreshComplete.
				JSONObject data = response.optJSONObject("data");
				if (data != null) {
					fragment.updateBadges(data);
					fragment.setOrders(JSON.parseArray(data.getJSONArray("list").toString(), OrderVo.class));
				}
			} else {
				Toast.makeText(fragment.getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.listView.onRefreshComplete();
	}
}
