/*
 * Scans QR codes from the live camera preview and sends the first decoded text, with the stored
 * userId, to the scan-check endpoint. A successful check opens the scan-result web page with the
 * saved token and closes this screen. The camera opens in onResume or after permission is granted.
 * The preview starts once both the camera and the surface holder exist, and onPause releases the
 * camera. The scanning flag pauses decoding while a check is in flight and is set again when the
 * check fails.
 */
package com.talmerix.cloudproperty.common.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.utils.HttpUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.common.utils.RequestDataBase;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.utils.WebUrl;
import com.talmerix.cloudproperty.common.vo.CommonVo;
import com.talmerix.cloudproperty.debug.LogUtil;

import org.json.JSONObject;

/**
 * 扫一扫：从相机预览中识别二维码，保存扫描结果（网页通过 getScanResult 读取），验证后打开扫描结果页面
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final int REQUEST_CAMERA = 1;
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Cleared on a successful decode and set again only by the handler after a failed check, so at
	 * most one check request is pending at a time.
	 */
	private boolean scanning = true;
	private RequestDataBase base = new RequestDataBase();

	private MyHandlerUtils myHandler = new MyHandlerUtils(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies can arrive after the screen has closed; those messages are dropped.
			if (mactivity.get() == null || isFinishing()) {
				return;
			}
			CommonVo vo = (CommonVo) msg.obj;
			// Only message 1 with a CommonVo code of 0 counts as success; any other what value or
			// code falls through to the toast below.
			if (msg.what == 1 && vo != null && vo.getCode() == 0) {
				Intent intent = new Intent(ScanActivity.this, MyWebViewActivity.class);
				intent.putExtra("url", WebUrl.SCAN_RESULT_URL + "?token=" + PreferencesUtils.getString(ScanActivity.this, "token"));
				intent.putExtra("title", getString(R.string.str_scan_result));
				startActivity(intent);
				finish();
				return;
			}
			if (vo != null && vo.getMessage() != null) {
				ToastUtils.showToast(ScanActivity.this, vo.getMessage());
			} else {
				ToastUtils.showToast(ScanActivity.this, R.string.str_internet_error);
			}
			// Re-enables decoding so later preview frames are tried again after a failed check.
			scanning = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_scan);
		initView();
		initData();
	}

	@Override
	public void initView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.str_scan);
		((SurfaceView) findViewById(R.id.svPreview)).getHolder().addCallback(this);
	}

	@Override
	public void initData() {
		// The camera itself is opened in onResume or onRequestPermissionsResult, not here.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denial, or an empty result from a cancelled request, closes the scanner because it
		// cannot work without the camera.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			finish();
		}
	}

	private void openCamera() {
		// Returns early when a camera is already held, so repeated calls from onResume and the
		// permission callback do not open it twice. It also returns early while permission is
		// missing.
		if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			// This may do nothing yet if no surface exists; surfaceCreated then starts the
			// preview.
			startPreview();
		} catch (Exception e) {
			LogUtil.error(ScanActivity.class.getSimpleName(), e.getMessage());
			ToastUtils.showToast(this, "照相功能已关闭,请打开");
		}
	}

	private void startPreview() {
		// Needs both the camera and the holder, so whichever of openCamera and surfaceCreated runs
		// second actually starts the preview.
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				LogUtil.error(ScanActivity.class.getSimpleName(), e.getMessage());
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so startPreview waits for a new surface instead of using a destroyed one.
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!scanning) {
			return;
		}
		// Uses the camera passed to the callback, which shadows the field.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// Treats the whole preview frame as luminance, reading the Y plane at the start of the
			// buffer. There is no crop to a scan window and no rotation.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			// Cleared before the request is sent, so later frames skip decoding until the handler
			// re-enables it.
			scanning = false;
			checkScanResult(text);
		} catch (ReaderException e) {
			// 这一帧中没有二维码
		}
	}

	/**
	 * 保存扫描结果并验证
	 */
	private void checkScanResult(String text) {
		// Stored under "scanResult" before the request is sent, whatever the request's outcome.
		PreferencesUtils.putString(this, "scanResult", text);
		try {
			JSONObject obj = new JSONObject();
			obj.put("scanResult", text);
			obj.put("userId", PreferencesUtils.getString(this, "userId"));
			base.addData(obj);
		} catch (Exception ex) {
			LogUtil.error(ScanActivity.class.getSimpleName(), ex.getMessage());
		}
		// Replies go to myHandler; of the two message codes passed here, the handler treats only 1
		// as a possible success.
		HttpUtils.getHttpRequestInstance().post(base.getFullUrl(WebUrl.CHECK_SCAN_RESULT_URL), myHandler, base, 1, 2,
				CommonVo.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is removed before release so no frame reaches a released camera.
			// Nulling the field lets onResume open the camera again.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
}
