/*
 * Opens the login page and finishes the splash screen when a timer message arrives.
 */
package com.talmerix.cloudproperty.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talmerix.cloudproperty.login.activity.LoginActivity;

/**
 * 启动页计时到了：未登录，进入登录页
 */
public class SplashHandler extends Handler {

    private final SplashActivity activity;

    public SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A later tick can deliver another message after the first one has already called finish;
        // this check stops LoginActivity from being opened twice.
        if (!activity.isFinishing()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
