/*
 * Abstract Fragment base that only requires subclasses to supply initView and initData.
 */
package com.talmerix.cloudproperty.base;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    public abstract void initView();

    public abstract void initData();
}
