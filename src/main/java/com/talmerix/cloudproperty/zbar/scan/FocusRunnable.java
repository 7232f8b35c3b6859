/*
 * Requests another autofocus only while the activity runs and has a camera, so no further focus
 * callback follows once either fails.
 */
package com.talmerix.cloudproperty.zbar.scan;

/**
 * 预览中时再次自动对焦
 */
public class FocusRunnable implements Runnable {

	private final CaptureActivity activity;

	public FocusRunnable(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.running && activity.camera != null) {
			activity.camera.autoFocus(activity.autoFocusCallback);
		}
	}
}
