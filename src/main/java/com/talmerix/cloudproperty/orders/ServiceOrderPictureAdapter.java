/*
 * Adapts a list of image URLs for a grid. Each cell is an 80dp square ImageView loaded through
 * Universal Image Loader. Tapping a cell opens ShowNetWorkImageActivity with the whole URL array
 * and the tapped URL.
 */
package com.talmerix.cloudproperty.orders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmerix.cloudproperty.image.ShowNetWorkImageActivity;
import com.talmerix.cloudproperty.util.DensityUtil;

import java.util.List;

/**
 * 工单图片：缩略图，点击后全屏浏览
 */
public class ServiceOrderPictureAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> picUrls;

	public ServiceOrderPictureAdapter(Context context, List<String> picUrls) {
		this.context = context;
		this.picUrls = picUrls;
	}

	@Override
	public int getCount() {
		return picUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return picUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells get their layout params, scale type and click listener set again, so each
		// listener points at the URL of the cell's current position.
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		int size = DensityUtil.dipToPx(context, 80);
		view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final String url = picUrls.get(position);
		ImageLoader.getInstance().displayImage(url, view);
		view.setOnClickListener(v -> {
			Intent intent = new Intent(context, ShowNetWorkImageActivity.class);
			intent.putExtra("urls", picUrls.toArray(new String[0]));
			intent.putExtra("nowImage", url);
			context.startActivity(intent);
		});
		return view;
	}
}
