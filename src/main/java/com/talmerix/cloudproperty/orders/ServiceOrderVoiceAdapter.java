/*
 * Shows each recording URL as a numbered text cell and plays it on click through one MediaPlayer
 * owned by the adapter, so starting one recording stops the previous one.
 */
package com.talmerix.cloudproperty.orders;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmerix.cloudproperty.util.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 工单录音：每条录音一格，点击播放
 */
public class ServiceOrderVoiceAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> voiceUrls;
	private MediaPlayer player;

	public ServiceOrderVoiceAdapter(Context context, List<String> voiceUrls) {
		this.context = context;
		this.voiceUrls = voiceUrls;
	}

	@Override
	public int getCount() {
		return voiceUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return voiceUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		// Labels count from 1, so position 0 shows number 1.
		view.setText("录音" + (position + 1));
		view.setOnClickListener(v -> play(voiceUrls.get(position)));
		return view;
	}

	private void play(String url) {
		// Releasing the previous player before creating a new one keeps only one recording playing
		// and frees its resources.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(url);
			player.setOnPreparedListener(MediaPlayer::start);
			// Preparation runs asynchronously and playback starts from the prepared callback. Only
			// the IOException from setDataSource is caught here.
			player.prepareAsync();
		} catch (IOException e) {
			ToastUtil.show(context, "录音无法播放");
		}
	}
}
