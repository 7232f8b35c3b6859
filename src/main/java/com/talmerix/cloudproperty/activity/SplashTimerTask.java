/*
 * Timer task that posts an empty message to the splash screen's handler on each run and cancels
 * itself once that screen is finishing.
 */
package com.talmerix.cloudproperty.activity;

import java.util.TimerTask;

/**
 * 启动页计时：每次计时通知启动页的handler，启动页关闭后停止计时
 */
public class SplashTimerTask extends TimerTask {

    private final SplashActivity activity;

    public SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer thread; cancelling here stops any more messages once the activity is
        // closing.
        if (activity.isFinishing()) {
            cancel();
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
