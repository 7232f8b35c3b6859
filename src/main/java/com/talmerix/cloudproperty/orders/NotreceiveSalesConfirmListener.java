/*
 * Keeps the base success handling unchanged: it toasts the confirm message and closes the
 * activity.
 */
package com.talmerix.cloudproperty.orders;

/**
 * 确认接单的返回：成功后提示并关闭页面
 */
public class NotreceiveSalesConfirmListener extends OrderResultListener {

	public NotreceiveSalesConfirmListener(NotreceiveSalesTypeOrderActivity activity) {
		super(activity);
	}
}
