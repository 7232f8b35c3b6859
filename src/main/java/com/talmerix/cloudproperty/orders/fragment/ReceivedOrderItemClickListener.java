/*
 * Reuses the parent's tap handling for received orders: position 0 is skipped and other rows open
 * the order screen.
 */
package com.talmerix.cloudproperty.orders.fragment;

/**
 * 点击已接单订单：同 NotreceiveOrderItemClickListener，打开订单页面
 */
public class ReceivedOrderItemClickListener extends NotreceiveOrderItemClickListener {

	public ReceivedOrderItemClickListener(ReceivedOrdersFragment fragment) {
		super(fragment);
	}
}
