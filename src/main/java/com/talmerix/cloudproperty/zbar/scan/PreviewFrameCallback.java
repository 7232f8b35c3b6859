/*
 * Decodes QR codes from camera preview frames inside CaptureActivity's viewfinder area and routes
 * the result. Frames are skipped unless running is set and barcodeScanned is clear. A successful
 * decode sets barcodeScanned, and the listeners in this package clear it again on failure. Texts
 * with an orderId query parameter start a seller lookup; anything else opens ScanresultActivity
 * and closes the scanner.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talmerix.cloudproperty.scanresult.ScanresultActivity;

/**
 * 预览帧解码：在横向预览画面中取景框所在的区域内识别二维码。
 * 含 orderId 参数的二维码（商家订单）按该地址查询商家；其他的（通行证，参数 type、num）打开扫码结果。
 */
public class PreviewFrameCallback implements Camera.PreviewCallback {

	private final CaptureActivity activity;
	private final QRCodeReader reader = new QRCodeReader();

	public PreviewFrameCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!activity.running || activity.barcodeScanned) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// previewRect is computed lazily, on the first frame that needs it.
		if (activity.previewRect == null) {
			activity.computePreviewRect();
		}
		// 取景框（竖屏坐标）在横向预览帧中的位置：竖屏的行是帧的 x，列从右数是帧的 y；二维码转过 90 度同样可以识别
		Rect crop = new Rect(activity.previewRect);
		// The bounds are the frame's size with width and height swapped, that is the portrait
		// size; a viewfinder lying fully outside them skips the frame.
		if (!crop.intersect(0, 0, size.height, size.width)) {
			return;
		}
		String text;
		try {
			// Example: a 1280x720 frame with viewfinder (100,200,600,700) crops at x 200 and y
			// 720-600=120, giving a 500 by 500 area.
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, size.width,
					size.height, crop.top, size.height - crop.right, crop.height(), crop.width(), false)))).getText();
		} catch (ReaderException e) {
			return;
		} finally {
			// Resetting in finally clears the reused reader after every attempt, whether or not it
			// decoded.
			reader.reset();
		}
		activity.barcodeScanned = true;
		activity.playBeep(1, 0);
		Uri uri = Uri.parse(text);
		// Opaque URIs have no query parameters, so the hierarchical check comes before each
		// lookup; for such a URI num is the whole text.
		String orderId = uri.isHierarchical() ? uri.getQueryParameter("orderId") : null;
		if (orderId != null) {
			activity.requestUrl = text;
			activity.requestSellerId(orderId);
		} else {
			Intent intent = new Intent(activity, ScanresultActivity.class);
			intent.putExtra("type", uri.isHierarchical() ? uri.getQueryParameter("type") : null);
			intent.putExtra("num", uri.isHierarchical() ? uri.getQueryParameter("num") : text);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
