/*
 * Updates the image viewer's dot indicators when the page changes.
 */
package com.talmerix.cloudproperty.image;

import android.support.v4.view.ViewPager;

import com.talmerix.cloudproperty.R;

/**
 * 翻页时更新小圆点
 */
public class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final ShowNetWorkImageActivity activity;

	public ImagePageChangeListener(ShowNetWorkImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is reset on each change. With three dots and position 1, dot 1 gets the focus
		// drawable and dots 0 and 2 get the blur one.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[i].setBackgroundResource(i == position ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
		}
	}
}
