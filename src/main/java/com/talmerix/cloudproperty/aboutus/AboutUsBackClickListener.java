/*
 * Closes the about-us screen when the bound view is clicked, by finishing the activity given to
 * the constructor.
 */
package com.talmerix.cloudproperty.aboutus;

import android.view.View;

/**
 * 返回：关闭关于我们
 */
public class AboutUsBackClickListener implements View.OnClickListener {

    private final AboutUsActivity activity;

    public AboutUsBackClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
