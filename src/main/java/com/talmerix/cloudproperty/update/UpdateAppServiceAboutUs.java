/*
 * The same update-check flow as UpdateAppService, but started from the settings screen.
 * startUpdate keeps the caller in static fields and starts this service. Each start reaches
 * onStart, which launches a new SettingUpdateCheckThread with this service and the stored context.
 * downloadText returns the body of a URL as UTF-8 text, or null when the request fails.
 */
package com.talmerix.cloudproperty.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.talmerix.cloudproperty.setting.SettingActivity;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Description: 设置更新
 * @className: UpdateAppServiceAboutUs
 */
public class UpdateAppServiceAboutUs extends Service {

	private static Context appContext;

	private static SettingActivity settingsActivity;

	private SettingUpdateCheckThread updateThread;

	Map<String, Object> responseData;

	Map<String, Object> requestParams;

	private String updateUrl = "";

	private final int msgCheckStart = 1;

	private final int msgDownloadProgress = 2;

	private final int msgDownloadDone = 3;

	private final int msgInstall = 4;
	Context context = this;

	String downloadPath = null;

	Handler handler;

	String downloadText(String url) {
		// null stays the result when execute or reading the body throws, because the catch below
		// is empty.
		String response = null;
		HttpGet httpFile = new HttpGet(url);
		HttpClient httpDownload = new DefaultHttpClient();

		try {
			HttpResponse httpResponse = httpDownload.execute(httpFile);
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception e) {
		}
		return response;
	}

	public static void startUpdate(Context context) {
		appContext = context;
		// The caller must be a SettingActivity; any other context throws ClassCastException here,
		// before the service starts.
		settingsActivity = (SettingActivity) context;
		Intent updateIntent = new Intent(context, UpdateAppServiceAboutUs.class);
		context.startService(updateIntent);
	}

	public void checkUpdate() {
		// A new thread is created for every start, and the thread from an earlier start keeps
		// running.
		updateThread = new SettingUpdateCheckThread(this,appContext);
		updateThread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Reached for each startService through the default onStartCommand, so each tap on the
		// update entry in the settings screen starts another check.
		checkUpdate();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
