/*
 * Runs a phone-number search when the keyboard's search action fires, storing the phone on the
 * fragment and restarting from page 1.
 */
package com.talmerix.cloudproperty.orders.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘上的搜索键：按手机号码搜索未接单订单
 */
public class NotreceiveSearchEditorListener implements TextView.OnEditorActionListener {

	private final NotreceiveOrdersFragment fragment;

	public NotreceiveSearchEditorListener(NotreceiveOrdersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			fragment.searchPhone = fragment.phoneEditText.getText().toString();
			fragment.currentPage = 1;
			// Only the phone is sent; the type and date filters are passed as null. Returning true
			// consumes the action, and other actions fall through.
			fragment.searchOrders(1, null, null, null, fragment.searchPhone);
			return true;
		}
		return false;
	}
}
