/*
 * A background service that, on each start, launches a worker thread unless one is still running.
 * The thread only counts the static pollTime upward. showNotification posts a notification with
 * sound that cancels itself when tapped and opens WorkBenchActivity with a link taken from the
 * JSON. The thread and the counter are static, so every instance of the service shares them.
 */
package com.talmerix.cloudproperty.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationService extends Service {

	static Thread msgThread;
	static int pollTime = 1;// 轮询AP次数标记

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A new thread is made only when none exists or the previous one has finished.
		if (null == msgThread || !msgThread.isAlive()) {
			msgThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Starting from 1, the loop raises pollTime to 2, 3 and 4, then stops at 4. On
					// a later start pollTime is already above 3, so the body runs once more.
					do {
						try {
							pollTime++;
						} catch (Exception e) {
						}
					} while (pollTime <= 3);
				}
			});
			msgThread.start();
		}
	}

	/**
	 * 消息通知发送
	 */
	public void showNotification(String infoJSON) throws JSONException {
		JSONObject object = new JSONObject(infoJSON);
		// getString throws JSONException, which reaches the caller, so "type", "content" and
		// "link" must all be present even though "type" is only checked.
		object.getString("type");
		String content = object.getString("content");
		String link = object.getString("link");
		// 定义一个NotificationManager引用
		NotificationManager nm = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// 定义Notification点击启动的Activity
		Intent appIntent = new Intent(InformationService.this,
				WorkBenchActivity.class);
		appIntent.putExtra("weburl", link);
		appIntent.putExtra("recMessage", "true");
		// With request code 0 and FLAG_UPDATE_CURRENT, each call replaces the extras of the same
		// pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 创建一个Notification
		Notification notify = new Notification(R.drawable.logo, "通知",
				System.currentTimeMillis());
		// 设置点击Notification以后的动作
		notify.setLatestEventInfo(this.getApplicationContext(),
				this.getString(R.string.app_name), content, contentIntent);
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		notify.defaults |= Notification.DEFAULT_SOUND;
		// The fixed id 1 means each new notification replaces the one before it.
		nm.notify(1, notify);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service usable only through startService, not binding.
		return null;
	}

}
