/*
 * A service that runs an app update check started from the workbench screen. startUpdate stores
 * the caller in static fields and starts the service, and each start that reaches onStart creates
 * and starts a new UpdateCheckThread, given this service and the stored context. downloadText is a
 * blocking helper that fetches the body of a URL as UTF-8 text.
 */
package com.talmerix.cloudproperty.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Description: 版本更新
 * @className: UpdateAppService
 */
public class UpdateAppService extends Service {

	private static Context appContext;

	private static WorkBenchActivity workBench;

	/**
	 * 版本更新新建线程
	 */
	private UpdateCheckThread updateThread;

	Map<String, Object> responseData;

	Map<String, Object> requestParams;

	/**
	 * 版本更新路径
	 */
	private String updateUrl = "";

	/**
	 * 检查开始
	 */
	private final int msgCheckStart = 1;

	/**
	 * 下载进度的时间
	 */
	private final int msgDownloadProgress = 2;

	/**
	 * 下载完成
	 */
	private final int msgDownloadDone = 3;

	/**
	 * 安装
	 */
	private final int msgInstall = 4;
	/**
	 * 提示异常
	 */
	private final int msgError = 5;
	Context context = this;

	/**
	 * 文件
	 */
	String downloadPath = null;

	Handler handler;

	/**
	 * Description: downloadText.
	 * @param url
	 *            ,The URL of the file to read.
	 * @return The content of the file.
	 */
	String downloadText(String url) {
		// null is returned on any failure because the exception is swallowed, so callers must
		// handle null. The call blocks on the network and so cannot run on the main thread.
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
		// The context must be a WorkBenchActivity; any other type throws ClassCastException here,
		// before the service is started.
		workBench = (WorkBenchActivity) context;
		Intent updateIntent = new Intent(context, UpdateAppService.class);
		context.startService(updateIntent);
	}

	/**
	 * Description: 启动版本检查线程
	 */
	public void checkUpdate() {
		// Each call creates a new thread and does not stop the previous one, so repeated starts
		// can run checks at the same time.
		updateThread = new UpdateCheckThread(this,appContext);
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

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		// Each startService reaches this method through the default onStartCommand below, so every
		// start triggers a fresh check.
		checkUpdate();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base implementation calls onStart, which is what launches the check thread.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
