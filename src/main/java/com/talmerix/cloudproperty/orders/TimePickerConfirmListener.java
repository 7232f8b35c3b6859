/*
 * Confirms the date-time wheel choice: it copies the wheel's time into the finish time field,
 * dismisses the popup and resets the window alpha.
 */
package com.talmerix.cloudproperty.orders;

import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.widget.time.DateTimeWheel;

/**
 * 完成时间选择框的确定：写入完成时间，关闭选择框并恢复背景
 */
public class TimePickerConfirmListener implements View.OnClickListener {

	private final AssignOrderConfirmActivity activity;
	private final DateTimeWheel wheel;
	private final PopupWindow popup;

	public TimePickerConfirmListener(AssignOrderConfirmActivity activity, DateTimeWheel wheel, PopupWindow popup) {
		this.activity = activity;
		this.wheel = wheel;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		activity.finishTimeText.setText(wheel.getTime());
		popup.dismiss();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Alpha 1 is fully opaque, so the window returns to its normal look once the popup is
		// gone.
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
