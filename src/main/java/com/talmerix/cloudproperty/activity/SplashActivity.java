/*
 * Launch screen that goes full screen and hides the navigation bar, then loads the saved user
 * info. When both a user id and an account are stored, it opens WorkBenchActivity and finishes.
 * Otherwise it starts a timer that runs SplashTimerTask every second after a one-second delay, and
 * a handler field built for this activity is created with the object.
 */
package com.talmerix.cloudproperty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.vo.LoadInfoVo;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import java.util.Timer;

public class SplashActivity extends CloudPropertyBaseActivity {

    private final int startState = 1;
    private Timer timer;
    int launchCount = 0;

    private void startTimer() {

        SplashTimerTask st = new SplashTimerTask(SplashActivity.this);
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(st, 1000, 1000);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏TITLE栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before this call, because requesting a feature after
        // content is set throws.
        setContentView(R.layout.activity_splash);

        // 4.0以上隐藏导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Assigning replaces the whole systemUiVisibility value with hide-navigation alone.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().setAttributes(params);
        }

        AppConfig.loadUserInfo(SplashActivity.this);
        // 如果登录成功，直接跳转到主页面
        if ((!TextUtils.isEmpty(LoadInfoVo.getInstance().getUserId()))
                && (!TextUtils.isEmpty(LoadInfoVo.getInstance().getUserAccount()))) {
            startActivity(new Intent(SplashActivity.this, WorkBenchActivity.class));
            // Finishing removes the splash from the back stack, so Back from the workbench does
            // not return here.
            finish();
        } else {
            startTimer();
        }

    }

    Handler handler = new SplashHandler(SplashActivity.this);
}
