/*
 * Opens the default camera, rotates its preview 90 degrees for portrait, and reports the preview
 * size as a point.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

/**
 * 摄像头：打开后置摄像头（竖屏预览），给出预览尺寸
 */
public class CameraManager {

	private Camera camera;

	public CameraManager(Context context) {
	}

	public void open() {
		camera = Camera.open();
		camera.setDisplayOrientation(90);
	}

	public Camera getCamera() {
		return camera;
	}

	public Point getCameraResolution() {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The size is in sensor orientation; the 90 degree display rotation does not swap width
		// and height.
		return new Point(size.width, size.height);
	}
}
