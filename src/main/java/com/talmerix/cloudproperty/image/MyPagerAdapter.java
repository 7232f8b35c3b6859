/*
 * Pages the network image viewer over prebuilt views, loading each picture when its page is added.
 */
package com.talmerix.cloudproperty.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 网络图片浏览：每页一张图片
 */
public class MyPagerAdapter extends PagerAdapter {

	private final ShowNetWorkImageActivity activity;
	private final List<View> pageViews;

	public MyPagerAdapter(ShowNetWorkImageActivity activity, List<View> pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// pageViews and the activity's imageUrls are indexed together, so both need the same
		// length and order. The picture is requested again each time a page is re-added.
		View view = pageViews.get(position);
		container.addView(view);
		activity.imageLoader.displayImage(activity.imageUrls[position], (ImageView) view, activity.displayOptions);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
