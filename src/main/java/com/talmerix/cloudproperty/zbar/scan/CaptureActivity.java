/*
 * Runs a barcode scanning screen: it opens the camera, shows its preview with a moving scan line,
 * and plays a beep from a sound pool. Preview frames, focus events and server responses are
 * handled by separate callback classes, each built with this activity, which can read and set its
 * package-visible fields such as handler, barcodeScanned, running, previewRect and requestUrl. A
 * scanned order id is posted to the server to get a seller id. That seller id is then sent by GET
 * to requestUrl. The camera is released on pause and reopened on resume.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.activity.CloudPropertyBaseActivity;
import com.talmerix.cloudproperty.util.ToastUtil;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 二维码扫描界面
 */
public class CaptureActivity extends CloudPropertyBaseActivity {

	private CameraPreview cameraPreview;

	private CameraManager cameraManager;

	private ImageView backImage;
	private FrameLayout previewLayout;
	private LinearLayout containerLayout;
	private RelativeLayout cropLayout;
	private ImageView scanLine;
	Camera camera;
	Rect previewRect = null;
	Handler handler;
	boolean barcodeScanned = false;
	boolean running = true;

	/** 读完二维码之后响的声音 */
	private SoundPool soundPool;
	private Map<Integer, Integer> soundIds;
	// 回调url地址
	String requestUrl = "";

	private final MediaPlayer.OnCompletionListener completionListener = new BeepCompletionListener(
			this);

	/**
	 * Only key 1 is registered, by initSound. Per SoundPool, a loop of 0 plays once and -1 repeats
	 * until stopped.
	 */
	final void playBeep(int key, int loop) {
		soundPool.play(soundIds.get(key).intValue(), 1, 1, 0, loop, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		// computePreviewRect swaps the camera axes, which only matches a portrait screen.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		bindViews();
		bindListeners();
		// startCamera needs the views bound first, because it adds the preview to previewLayout
		// and animates scanLine.
		startCamera();
	}

	/** 发起请求，主要传递两个对象 1：orderId 2：smallCommunityCode */
	void requestSellerId(String orderId) {
		// 创建URL

		StringBuffer sUrl = new StringBuffer();
		// The server address comes from the ip and port string resources, followed by a fixed
		// interface path.
		sUrl.append(getResources().getString(R.string.http_request_ip))
				.append(":")
				.append(getResources().getString(R.string.http_request_port))
				.append("/mobileInterface/property/management/getsellerId");

		// A successful reply goes to OrderResponseListener and a failure goes to
		// ErrorResponseListener.
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Method.POST,
				sUrl.toString(), buildRequestBody(orderId),
				createOrderListener(), createErrorListener());
		// 把请求添加到请求队列
		addToRequestQueue(jsonObjRequest);

	}

	/** 建立请求体 */
	private JSONObject buildRequestBody(String orderId) {
		JSONObject requestParam = new JSONObject();
		// If a put throws, the body is still returned and sent without the missing fields.
		try {
			requestParam.put("orderId", orderId);
			requestParam.put("smallCommunityCode",
					LoadInfoVo.getInstance().getSmallCommunityCode());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestParam;

	}

	/** 请求数据正确响应的监听 */
	private Listener<JSONObject> createOrderListener() {
		return new OrderResponseListener(this);
	}



	private JSONObject createEmptyBody() {
		return new JSONObject();
	}
	
	/** 通过服务器获取到用户信息后请求平台*/
	final void sendSellerQuery(String sellerId){

		StringBuffer sUrl = new StringBuffer();
		// Keeps any query string already in the URL, so "pay?a=1" becomes "pay?a=1&seller_id=7"
		// and "pay" becomes "pay?seller_id=7".
		if (requestUrl.contains("?")) {
			sUrl.append(requestUrl).append("&seller_id=")
					.append(sellerId);
		} else {
			sUrl.append(requestUrl).append("?seller_id=")
					.append(sellerId);
		}


		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Method.GET,
				sUrl.toString(), createEmptyBody(), createSellerListener(),
				createErrorListener());
		// 把请求添加到请求队列
		addToRequestQueue(jsonObjRequest);
	}

	/** 商家信息回调 */
	private Listener<JSONObject> createSellerListener() {
		return new SellerResponseListener(this);
	}

	/** 初始化声音对象 */
	private void initSound() {

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1, soundPool.load(this, R.raw.beep, 0));

	}

	private void bindViews() {
		previewLayout = (FrameLayout) findViewById(R.id.capture_preview);
		containerLayout = (LinearLayout) findViewById(R.id.capture_container);
		cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
		backImage = (ImageView) findViewById(R.id.img_back);
	}

	private void bindListeners() {
		backImage.setOnClickListener(new BackClickListener(this));
	}

	private void startCamera() {
		try {
			// The handler is made on the main thread, so the runnables it posts run on the UI
			// thread.
			handler = new Handler();
			// 初始化摄像头类
			cameraManager = new CameraManager(this);
			// Any failure from here through initSound is caught below, which logs it and shows a
			// toast.
			cameraManager.open();

			camera = cameraManager.getCamera();
			// 把摄像头显示放入前面板
			cameraPreview = new CameraPreview(this, camera, previewCallback,
					autoFocusCallback);
			previewLayout.addView(cameraPreview);

			// The line moves from the top to 85% of the parent's height over 3 seconds, then
			// reverses, and repeats forever.
			TranslateAnimation mAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.85f);
			mAnimation.setDuration(3000);
			mAnimation.setRepeatCount(-1);
			mAnimation.setRepeatMode(Animation.REVERSE);
			scanLine.startAnimation(mAnimation);

			initSound();

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "照相功能已关闭,请打开");
		}

	}

	/**
	 * These fields are set when the activity is constructed, before onCreate, so startCamera can
	 * pass them to the preview.
	 */
	Runnable focusRunnable = new FocusRunnable(this);

	PreviewCallback previewCallback = new PreviewFrameCallback(this);

	AutoFocusCallback autoFocusCallback = new FocusCallback(this);

	/** 将取景框在界面中的位置换算为预览图像中的区域 */
	final void computePreviewRect() {
		// Screen width is paired with the camera's y and screen height with its x, which fits a
		// landscape sensor on a portrait screen.
		int height = cameraManager.getCameraResolution().y;
		int width = cameraManager.getCameraResolution().x;

		int[] location = new int[2];
		cropLayout.getLocationInWindow(location);
		int cropLeft = location[0];
		// The window location includes the status bar, so its height is subtracted to measure from
		// the top of the content.
		int cropTop = location[1] - getStatusBarHeight();

		int cropWidth = cropLayout.getWidth();
		int cropHeight = cropLayout.getHeight();

		int containerWidth = containerLayout.getWidth();
		int containerHeight = containerLayout.getHeight();

		// Example with a 1080x1920 container, a 1280x720 camera, and a crop at 180,400 sized
		// 720x720: x=120, y=266, w=480, h=480. This must run after layout, because a container
		// size of 0 divides by zero.
		int x = cropLeft * height / containerWidth;
		int y = cropTop * width / containerHeight;

		int w = cropWidth * height / containerWidth;
		int h = cropHeight * width / containerHeight;

		previewRect = new Rect(x, y, x + w, y + h);
	}

	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Any reflection failure leaves the height at 0, so the crop top is then not adjusted.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	private void releaseCamera() {
		if (camera != null) {
			running = false;
			// Detaching the preview callback stops frame delivery before the camera is released.
			camera.setPreviewCallback(null);
			camera.release();
			// A null camera tells onResume to reopen it.
			camera = null;
		}
	}

	@Override
	protected ErrorListener createErrorListener() {
		return new ErrorResponseListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// soundPool stays null if startCamera failed before initSound ran.
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 暂停时释放了摄像头，回到前台时重新打开
		if (camera == null && cameraPreview != null) {
			previewLayout.removeView(cameraPreview);
			// startCamera builds a new pool, so the old one is released here.
			soundPool.release();
			running = true;
			startCamera();
		}
	}

}
