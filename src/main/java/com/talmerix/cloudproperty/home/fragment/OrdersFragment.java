/*
 * Shows one order list in a WebView, chosen by the section number given to newInstance: 0, 1 and 2
 * each load a different list path on the same server. onAttach must run first, because
 * onCreateView takes the title widgets, the cache directory and the device identifier from the
 * AllOrdersActivity it stores. onCreateView builds the address from the saved token, adds a
 * timestamped encrypted device tag and the machine code, and loads it. It then sets up the WebView
 * and gives the title widgets to a JavaScript bridge. getWebView exposes the view to the host
 * afterwards.
 */
package com.talmerix.cloudproperty.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.utils.CommonJsInterface;
import com.talmerix.cloudproperty.common.utils.DESUtils;
import com.talmerix.cloudproperty.common.utils.MyWebChromeClient;
import com.talmerix.cloudproperty.common.utils.MyWebViewClient;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.home.activity.AllOrdersActivity;

import java.net.URLEncoder;

public class OrdersFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private WebView webView;
    /**
     * Set in onAttach and null before it; onCreateView uses it for the device identifier, the
     * title widgets and the cache directory.
     */
    private AllOrdersActivity activity;
    /*生成用户信息标识（基于 MAC 地址）时所用的 key 值*/
    private final String key = "CHANGEME";
    /**
     * Added as is after the deers value and followed by the raw identifier from
     * SystemUtils.getMac, so the address ends with ...&machineCode=<identifier>.
     */
    private String machinecode = "&machineCode=";

    // 标题部分TextView对象
    private TextView tvTitle;
    // 标题部分ImageVIew IcgRight
    private ImageView imgRight;
    // 标题部分ImageVIew IcgBack
    protected ImageView imgBack;
    private TextView tvRight;
    // 无数据页面对象
    private LinearLayout llNodata;

    /**
     * Keeping the section number in the arguments bundle lets it survive re-creation of the
     * fragment; onCreateView reads it back with getInt, which gives 0, the first list, when the
     * key is absent.
     */
    public static OrdersFragment newInstance(int sectionNumber) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches cast to AllOrdersActivity, so putting this fragment in any other activity
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            activity = (AllOrdersActivity) context;
        }else{
            activity = (AllOrdersActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_orders, container, false);

        // 获取webView对象
        webView = (WebView) rootView.findViewById(R.id.webView);

        // Stays null for a section number outside 0 to 2; then no case matches and no page is
        // loaded.
        String url = null;
        switch (getArguments().getInt(ARG_SECTION_NUMBER)){
            case 0:
                url = "https://web.example/orderInfo/goUndealList" + getTokenStr() + "&source=0";
                // For the addresses built here the guard always holds, since each starts with the
                // first allowed host and none carries deers= yet; the contains check stops the tag
                // from being added twice.
                if (!TextUtils.isEmpty(url) && (url.startsWith("https://web.example") || url.startsWith("https://shop.example")) && !url.contains("deers=")) {
                    try {
                        // Because getMac returns text, timestamp + getMac(...) joins strings
                        // rather than adding numbers: with timestamp 12345 and identifier AB, the
                        // text encrypted is "12345AB".
                        long timestamp = System.currentTimeMillis();// 注意：此处是 long 型（即：当前时间的时间戳）
                        // getTokenStr always starts with ?token=, so the address already holds a
                        // '?' and the &deers= branch is the one taken; the value is the plain
                        // timestamp followed directly by the URL-encoded ciphertext.
                        if (!url.contains("?")) {// 请注意 key 的位置
                            url += "?deers=" + timestamp + URLEncoder.encode(DESUtils.encrypt(String.valueOf((timestamp + SystemUtils.getMac(activity))), key), "UTF-8");
                        } else {
                            url += "&deers=" + timestamp + URLEncoder.encode(DESUtils.encrypt(String.valueOf((timestamp + SystemUtils.getMac(activity))), key), "UTF-8");
                        }
                        // Reached only when the deers step did not throw, because an exception
                        // there jumps straight to the catch.
                        url += machinecode + SystemUtils.getMac(activity);
                    } catch (Exception ex) {
                        // The page still loads on failure: if encryption or encoding throws, url
                        // keeps its token-only form, since += assigns only after its whole right
                        // side is evaluated.
                        LogUtil.error(OrdersFragment.class.getSimpleName(), ex.getMessage());
                    }
                }
                webView.loadUrl(url);
                break;
            case 1:
                // Same tagging steps as case 0; only the list path differs.
                url = "https://web.example/orderInfo/goDealingList" + getTokenStr() + "&source=0";
                if (!TextUtils.isEmpty(url) && (url.startsWith("https://web.example") || url.startsWith("https://shop.example")) && !url.contains("deers=")) {
                    try {
                        long timestamp = System.currentTimeMillis();// 注意：此处是 long 型（即：当前时间的时间戳）
                        if (!url.contains("?")) {// 请注意 key 的位置
                            url += "?deers=" + timestamp + URLEncoder.encode(DESUtils.encrypt(String.valueOf((timestamp + SystemUtils.getMac(activity))), key), "UTF-8");
                        } else {
                            url += "&deers=" + timestamp + URLEncoder.encode(DESUtils.encrypt(String.valueOf((timestamp + SystemUtils.getMac(activity))), key), "UTF-8");
                        }
                        url += machinecode + SystemUtils.getMac(activity);
                    } catch (Exception ex) {
                        LogUtil.error(OrdersFragment.class.getSimpleName(), ex.getMessage());
                    }
                }
                webView.loadUrl(url);
                break;
            case 2:
                // Third list, tagged the same way as cases 0 and 1.
                url = "https://web.example/orderInfo/goFinishList" + getTokenStr() + "&source=0";
                if (!TextUtils.isEmpty(url) && (url.startsWith("https://web.example") || url.startsWith("https://shop.example")) && !url.contains("deers=")) {
                    try {
                        long timestamp = System.currentTimeMillis();// 注意：此处是 long 型（即：当前时间的时间戳）
                        if (!url.contains("?")) {// 请注意 key 的位置
                            url += "?deers=" + timestamp + URLEncoder.encode(DESUtils.encrypt(String.valueOf((timestamp + SystemUtils.getMac(activity))), key), "UTF-8");
                        } else {
                            url += "&deers=" + timestamp + URLEncoder.encode(DESUtils.encrypt(String.valueOf((timestamp + SystemUtils.getMac(activity))), key), "UTF-8");
                        }
                        url += machinecode + SystemUtils.getMac(activity);
                    } catch (Exception ex) {
                        LogUtil.error(OrdersFragment.class.getSimpleName(), ex.getMessage());
                    }
                }
                webView.loadUrl(url);
                break;
        }
        // 获取标题部分TextView对象
        tvTitle = activity.getTvTitle();
        // 获取标题部分ImageVIew IcgRight
        imgRight = activity.getImgRight();
        // These widgets belong to the host activity and are passed to the JavaScript bridge
        // registered below under the name cloudproperty.
        tvRight = activity.getTvRight();
        // 无数据页面对象
        llNodata = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        // 显示webview控件
        webView.setVisibility(View.VISIBLE);
        // Starts with the page visible and the no-data panel hidden; MyWebViewClient also gets
        // llNodata and the web view, so it holds both views while pages load.
        llNodata.setVisibility(View.GONE);
        // 不使用缓存，只从网络上加载数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置settings的 webViewClient对象
        webView.setWebViewClient(new MyWebViewClient(activity, webView, llNodata, null));
        // 设置 webChromeClient对象
        webView.setWebChromeClient(new MyWebChromeClient(null));
        // 设置WebView属性，能够执行 JavaScript脚本，
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置 blockNetworkImage
        webView.getSettings().setBlockNetworkImage(false);
        // 设置DOM存储功能
        webView.getSettings().setDomStorageEnabled(true);
        // 设置应用缓存大小为8M
        webView.getSettings().setAppCacheMaxSize(8388608L);
        // 获取缓存路径
        String appCachePath = activity.getCacheDir().getAbsolutePath();
        // 设置缓存路径
        webView.getSettings().setAppCachePath(appCachePath);
        // 设置是否可以访问本地文件
        webView.getSettings().setAllowFileAccess(true);
        // 设置是否开启 应用缓存 功能
        webView.getSettings().setAppCacheEnabled(true);
        // 将网页内容适配WebView
        webView.getSettings().setUseWideViewPort(false);
        // 根据Image配置载入Image
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 设置js接口，传递数据
        webView.addJavascriptInterface(new CommonJsInterface(activity, tvTitle, imgRight, tvRight, webView), "cloudproperty");
        return rootView;
    }

    /**
     * 得到Token字符串
     *
     * @return
     */
    private String getTokenStr() {
        // 返回token参数
        return "?token=" + PreferencesUtils.getString(activity, "token");
    }

    /**
     * Returns null until onCreateView has run.
     */
    public WebView getWebView(){
        return webView;
    }
}
