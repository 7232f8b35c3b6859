/*
 * Surface view that shows the camera preview. The constructor attaches the frame callback and
 * registers for surface events; once the surface exists, surfaceCreated binds it to the camera,
 * starts the preview and requests the first autofocus. Changes and destruction of the surface are
 * not handled here.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 摄像头预览画面：画面就绪后开始预览和对焦，每帧交给预览回调
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera camera;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.autoFocusCallback = autoFocusCallback;
		camera.setPreviewCallback(previewCallback);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// autoFocus is only valid while the preview runs, so it has to come after
			// startPreview.
			camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
