/*
 * Mirrors WebView load progress onto an optional ProgressBar.
 */
package com.talmerix.cloudproperty.common.utils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度
 */
public class MyWebChromeClient extends WebChromeClient {

    private final ProgressBar progressbar;

    public MyWebChromeClient(ProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // A null bar is allowed. The bar is hidden once progress reaches 100 and shown again for
        // any lower value.
        if (progressbar != null) {
            progressbar.setProgress(newProgress);
            progressbar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
