/*
 * Abstract base for pages. Each instance adds itself to the shared static activityList in onCreate
 * and removes itself in onDestroy, so the list holds the pages that are currently alive.
 * Subclasses call initView and initData themselves.
 */
package com.talmerix.cloudproperty.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：记录打开的页面，子类在setContentView之后自己调用initView和initData
 */
public abstract class BaseActivity extends FragmentActivity {

    public static List<Activity> activityList = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        activityList.remove(this);
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();
}
