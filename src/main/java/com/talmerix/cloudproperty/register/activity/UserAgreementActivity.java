/*
 * Shows the user agreement by loading a bundled HTML asset into a WebView under the protocol
 * title; the back button just finishes the activity.
 */
package com.talmerix.cloudproperty.register.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.base.BaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_set_user_agreement);
        initView();

    }

    @Override
    public void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(onClickListener);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.str_protocol));
        WebView webuseragreement = (WebView) findViewById(R.id.web_useragreement);

        WebSettings webSettings = webuseragreement.getSettings();
        // 不使用缓存
        webuseragreement.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webuseragreement.getSettings().setBlockNetworkImage(false); // 允许加载网络图片
        webuseragreement.loadUrl("file:///android_asset/Protocol.html");
    }

    @Override
    public void initData() {

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    break;
            }
        }
    };
}
