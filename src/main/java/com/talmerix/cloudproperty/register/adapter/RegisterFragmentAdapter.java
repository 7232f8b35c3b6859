/*
 * Pager adapter that serves a caller-supplied list of registration page fragments; the page count
 * and order follow that list, which is held by reference.
 */
package com.talmerix.cloudproperty.register.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 注册页面（物业公司、小区）的Fragment适配器
 */
public class RegisterFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public RegisterFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
