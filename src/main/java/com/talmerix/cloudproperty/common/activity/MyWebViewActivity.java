/*
 * Shows a web page in a WebView with a title bar, a progress bar and a no-data view, and exposes a
 * JavaScript bridge named "cloudproperty". initView must run before initData, because initData
 * loads the intent's URL into the WebView and sets the title. URLs under two recognised host
 * prefixes get a timestamped, DES-encrypted "deers" token and a machineCode parameter appended.
 * Picture results arrive through onActivityResult: added pictures are uploaded and the handler is
 * told the outcome, after which the server paths go to the page's js_getUpLoadPhotoImg.
 * Viewed-picture lists go straight to js_getUpdatePhotoImg.
 */
package com.talmerix.cloudproperty.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;
import com.talmerix.cloudproperty.common.utils.CommonJsInterface;
import com.talmerix.cloudproperty.common.utils.DESUtils;
import com.talmerix.cloudproperty.common.utils.MyHandlerUtils;
import com.talmerix.cloudproperty.common.utils.MyWebChromeClient;
import com.talmerix.cloudproperty.common.utils.MyWebViewClient;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.ToastUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.util.UploadPictureUtils;
import com.talmerix.cloudproperty.common.utils.uploadpicture.vo.UploadPictureVo;
import com.talmerix.cloudproperty.common.view.CommonLoadingDialog;
import com.talmerix.cloudproperty.debug.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 自定义webview.包括导航条，进度条；
 */
public class MyWebViewActivity extends BaseActivity {
	protected WebView webView;

	private ProgressBar progressbar;
	// titlebar 相关
	protected ImageView imgBack;
	private TextView tvBack;
	private TextView tvTitle;
	private ImageView imgRight;
	private TextView tvRight;

	private LinearLayout llNodata;

	/**
	 * Request codes that onActivityResult routes to the add-picture, show-picture and next-page
	 * handlers.
	 */
	public static final int REQUEST_CODE_TO_ADD_PICTURE = 0;
	public static final int REQUEST_CODE_TO_SHOW_PICTURE = 1;
	public static final int REQUEST_CODE_TO_NEXT_ACTIVITY = 2;
	private CommonLoadingDialog loadingDialog;
	private UploadPictureVo uploadPictureVo;
	/**
	 * Set by the add-picture result; processUploadPic only sends paths to the page when this list
	 * is non-empty.
	 */
	private ArrayList<String> picList;
	/**
	 * Created in initData and handed to UploadPictureUtils, so initData must run before any
	 * add-picture result is handled.
	 */
	private MyHandlerUtils myHandler;

	private final String key = "YOUR_KEY";
	private String machinecode = "&machineCode=";
	private CommonJsInterface commonJsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_mywebview);
		initView();
		initData();
	}

	@Override
	public void initData() {
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(url)) {
				// Only URLs under the two host prefixes that don't already carry "deers=" are
				// signed, so a URL is never signed twice. For example, a URL ending in "/page"
				// becomes "/page?deers=" followed by the millisecond time, the URL-encoded
				// ciphertext, "&machineCode=" and the device value. A URL that already has "?"
				// gets "&deers=" instead.
				if ((url.startsWith("https://estate.example") || url
						.startsWith("https://shop.example"))&&!url.contains("deers=")) {
					try {
						long time = System.currentTimeMillis();
						if(!url.contains("?")) {
							url = url
									+ "?deers="
									+ time
									+ URLEncoder.encode(DESUtils.encrypt(
									String.valueOf(time+ SystemUtils.getMac(this)),
									key),"UTF-8");
						}else {
							url = url
									+ "&deers="
									+ time
									+ URLEncoder.encode(DESUtils.encrypt(
									String.valueOf(time+ SystemUtils.getMac(this)),
									key),"UTF-8");
						}
						url += machinecode + SystemUtils.getMac(this);
					} catch (Exception ex) {
						// The URL is only reassigned after encryption and encoding succeed, so a
						// failure here loads it unsigned. If getMac throws on the machineCode
						// step, the deers token stays but machineCode is left off.
						LogUtil.error(MyWebViewActivity.class.getSimpleName(),ex.getMessage());
					}
				}
			}

			webView.loadUrl(url);
		}
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

		// 初始化 Handler
		myHandler = new MyHandlerUtils(this) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Drops the message when the handler's activity reference is gone or the screen is
				// finishing, so neither the dialog nor the WebView is touched after teardown.
				if (mactivity.get() == null || MyWebViewActivity.this.isFinishing() || msg == null) {
					return;
				}

				switch (msg.what) {
				// These two codes must match the ones passed to UploadPictureUtils in
				// onAddPicActivityResult. Both branches dismiss the dialog that showUploading
				// opened.
				case 626691: // 上传图片服务器成功
					dismissUploading();
					uploadPictureVo = (UploadPictureVo) msg.obj;
					processUploadPic();
					break;
				case 626692: // 上传图片服务器失败
					dismissUploading();
					ToastUtils.showToast(MyWebViewActivity.this,R.string.str_upload_fail);
					break;
				}
			}
		};
	}

	/**
	 * Reports success to the page only when no path failed: every success path is put into one
	 * JSON array and passed to js_getUpLoadPhotoImg. Any failed path, or a missing result, shows
	 * the upload-failure toast instead.
	 */
	private void processUploadPic() {
		if (uploadPictureVo != null) {
			if (uploadPictureVo.getFailPaths() == null
					|| uploadPictureVo.getFailPaths().size() == 0) {

				JSONArray jsonArrayPhotoUrl = new JSONArray();
				if (picList != null && picList.size() > 0) {
					// 上传成功路径
					ArrayList<String> successPaths = uploadPictureVo.getSuccessPaths();

					for (String picPath : successPaths) {
						jsonArrayPhotoUrl.put(picPath);
					}
				}

				// An empty array, as happens when picList is null or empty, means no JavaScript
				// call is made.
				if (jsonArrayPhotoUrl.length() > 0) {
					webView.loadUrl("javascript:js_getUpLoadPhotoImg("
							+ jsonArrayPhotoUrl.toString() + ")");
				}
			} else {
				ToastUtils.showToast(MyWebViewActivity.this,R.string.str_upload_fail);
			}
		} else {
			ToastUtils.showToast(MyWebViewActivity.this,R.string.str_upload_fail);
		}
	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
		progressbar = (ProgressBar) findViewById(R.id.webProgress);
		// titlebar
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBack();
			}
		});
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		tvRight = (TextView) findViewById(R.id.tvRight);
		llNodata = (LinearLayout) findViewById(R.id.ll_nodata);

		webView.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		llNodata.setVisibility(View.GONE);
		// The page is always fetched fresh rather than from the HTTP cache. The app cache is
		// limited to 1024 * 1024 * 8 = 8388608 bytes and stored in the activity's cache folder.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new MyWebViewClient(this, webView,
				llNodata, progressbar));
		webView.setWebChromeClient(new MyWebChromeClient(progressbar));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadsImagesAutomatically(true);

		// 绑定js
		commonJsInterface = new CommonJsInterface(this, tvTitle,
				imgRight, tvRight, webView);
		webView.addJavascriptInterface(commonJsInterface,
				"cloudproperty");
	}

	/**
	 * 得到webview
	 * 
	 * @return WebView
	 */
	public WebView getWebView() {
		return webView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each flag is cleared before acting on it, so one set flag triggers exactly one reload or
		// one partial-refresh load. For a partial refresh, the stored partRefreshMethod string is
		// passed unchanged to loadUrl.
		if(PreferencesUtils.getBoolean(this,
				"needRefresh", false)){
			PreferencesUtils.putBoolean(this,
					"needRefresh", false);
			webView.reload();
		}
		if(PreferencesUtils.getBoolean(this,
				"needPartRefresh", false)){
			PreferencesUtils.putBoolean(this,
					"needPartRefresh", false);
			webView.loadUrl(PreferencesUtils.getString(this,"partRefreshMethod"));
		}
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Leaves the back decision to the JavaScript bridge; if the bridge throws, the screen simply
	 * finishes.
	 */
	protected void onBack() {
		try {
			commonJsInterface.onBack();
		} catch (Exception ex) {
			finish();
			LogUtil.error(ex.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored for every request code.
		if (data == null || resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_TO_ADD_PICTURE:
			onAddPicActivityResult(data);
			break;
		case REQUEST_CODE_TO_SHOW_PICTURE:
			onShowPicActivityResult(data);
			break;
		case REQUEST_CODE_TO_NEXT_ACTIVITY:
			onNextActivityResult(data);
			break;
		default:
			break;
		}

	}

	//页面跳转
	private void onNextActivityResult(Intent data) {
		// Applies the same signing rule as initData to the returned URL before loading it; an
		// empty URL leaves the current page in place.
		String title=data.getStringExtra("title");
		String url=data.getStringExtra("url");
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
		if (!TextUtils.isEmpty(url)) {
			if ((url.startsWith("https://estate.example") || url
					.startsWith("https://shop.example"))&&!url.contains("deers=")) {
				try {
					long time = System.currentTimeMillis();

					if(!url.contains("?")) {
						url = url
								+ "?deers="
								+ time
								+ URLEncoder.encode(DESUtils.encrypt(
								String.valueOf(time+ SystemUtils.getMac(this)),
								key),"UTF-8");
					}else {
						url = url
								+ "&deers="
								+ time
								+ URLEncoder.encode(DESUtils.encrypt(
								String.valueOf(time+ SystemUtils.getMac(this)),
								key),"UTF-8");
					}
					url += machinecode + SystemUtils.getMac(this);
				} catch (Exception ex) {
					LogUtil.error(MyWebViewActivity.class.getSimpleName(),ex.getMessage());
				}
			}
           webView.loadUrl(url);
		}
	}

	// 页面添加图片
	private void onAddPicActivityResult(Intent data) {
		picList = (ArrayList<String>) data
				.getSerializableExtra("pictureList");
		// The dialog is shown before the upload starts and is dismissed by the handler on either
		// outcome.
		if (picList != null && picList.size() > 0) {
			UploadPictureUtils uploadPictureUtils = new UploadPictureUtils(
					MyWebViewActivity.this, myHandler,
					626691,
					626692);
			showUploading();
			uploadPictureUtils.upLoadPicture(picList,
					8);
		}
	}

	// 页面查看图片
	private void onShowPicActivityResult(Intent data) {
		// The returned list is passed to js_getUpdatePhotoImg as a JSON array, with no upload
		// step.
		List<String> picList = (List<String>) data
				.getSerializableExtra("pictureList");
		
		JSONArray jsonArrayPhotoUrl = new JSONArray(picList);
		// 调用 H5 方法
		webView.loadUrl("javascript:js_getUpdatePhotoImg("
				+ jsonArrayPhotoUrl.toString() + ")");
	}

	protected void showUploading() {
		// The dialog is created lazily on first use and reused afterwards.
		if (loadingDialog == null) {
			loadingDialog = new CommonLoadingDialog(this);
		}

		loadingDialog.show();
	}

	protected void dismissUploading() {
		// Does nothing when the dialog was never created or is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	

}
