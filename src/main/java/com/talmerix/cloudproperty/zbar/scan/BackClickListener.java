/*
 * Click handler that finishes the scan activity given to it, acting as the screen's back button.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.view.View;

/**
 * 返回
 */
public class BackClickListener implements View.OnClickListener {

	private final CaptureActivity activity;

	public BackClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
