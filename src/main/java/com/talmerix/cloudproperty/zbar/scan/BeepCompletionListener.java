/*
 * Rewinds the beep player to the start when playback ends, so the next start plays the whole sound
 * again.
 */
package com.talmerix.cloudproperty.zbar.scan;

import android.media.MediaPlayer;

/**
 * 提示音播完后回到开头
 */
public class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	public BeepCompletionListener(CaptureActivity activity) {
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
