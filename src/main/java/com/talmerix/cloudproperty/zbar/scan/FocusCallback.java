/*
 * After each autofocus, whether or not it succeeded, posts the activity's focus runnable to run
 * 1000 ms later.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.hardware.Camera;

/**
 * 对焦完成后一秒再对焦
 */
public class FocusCallback implements Camera.AutoFocusCallback {

	private final CaptureActivity activity;

	public FocusCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.handler.postDelayed(activity.focusRunnable, 1000);
	}
}
