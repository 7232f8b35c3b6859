/*
 * Extends the web screen for reuse through onNewIntent. A new intent's URL is signed by the same
 * rule as the parent's, then loaded into the existing WebView. An "isSubmitBack" extra makes the
 * back icon and the back key close the screen. Back otherwise clears the page's local storage
 * before closing, steps back in history when possible, and falls back to the parent's
 * bridge-driven back.
 */
package com.talmerix.cloudproperty.common.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talmerix.cloudproperty.common.utils.DESUtils;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.debug.LogUtil;

import java.net.URLEncoder;

public class MyWebViewSingleTaskActivity extends MyWebViewActivity {
	/**
	 * Set from each new intent and read by onBackPressed.
	 */
	private boolean isSubmitBack;
	private final String key = "YOUR_KEY";
	private String machinecode = "&machineCode=";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String url = intent.getStringExtra("url");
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
								String.valueOf(time+SystemUtils.getMac(this)),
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
		}

		isSubmitBack = intent.getBooleanExtra("isSubmitBack", false);
		// The URL is loaded whether or not it was signed.
		webView.loadUrl(url);
		if (isSubmitBack) {
			imgBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		if (isSubmitBack) {
			webView.loadUrl("javascript:localStorageUtil.clearAllLocalStorage()");
			finish();
		} else {
			onBack();
		}
	}

	@Override
	protected void onBack() {
		try {
			// A Boolean tag of true on the WebView makes back clear storage and close the screen.
			// A tag of another type throws on the cast and reaches the catch, which also clears
			// storage and finishes.
			if (webView.getTag() != null && (Boolean) webView.getTag()) {
				webView.loadUrl("javascript:localStorageUtil.clearAllLocalStorage()");
				finish();
			} else if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				webView.loadUrl("javascript:localStorageUtil.clearAllLocalStorage()");
				super.onBack();

			}
		} catch (Exception ex) {
			webView.loadUrl("javascript:localStorageUtil.clearAllLocalStorage()");
			finish();
			LogUtil.error(ex.getMessage());
		}
	}
}
