/*
 * Keeps navigation inside the given WebView and swaps it for the no-data layout on errors. The
 * constructor wires a tap on llNodata to reload, which retries only when SystemUtils.isConnect
 * reports a network.
 */
package com.talmerix.cloudproperty.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talmerix.cloudproperty.R;

/**
 * 网页在本页面内打开；加载失败时显示无数据页面，点击它重新加载
 */
public class MyWebViewClient extends WebViewClient {

    private final Activity activity;
    private final WebView webView;
    private final LinearLayout llNodata;
    private final ProgressBar progressbar;

    public MyWebViewClient(Activity activity, WebView webView, LinearLayout llNodata, ProgressBar progressbar) {
        this.activity = activity;
        this.webView = webView;
        this.llNodata = llNodata;
        this.progressbar = progressbar;
        // llNodata must be non-null here, whereas progressbar may be null.
        llNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loading the URL here keeps navigation inside this WebView.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Uses the stored webView rather than the view argument, so this client is meant for the
        // same WebView passed to the constructor.
        webView.setVisibility(View.GONE);
        llNodata.setVisibility(View.VISIBLE);
    }

    private void reload() {
        if (SystemUtils.isConnect(activity)) {
            llNodata.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        } else {
            // When offline, the no-data layout stays visible and only a toast appears.
            ToastUtils.showToast(activity, R.string.str_internet_error);
        }
    }
}
