/*
 * Sets up process-wide services when the application starts: sharing, the xUtils framework with
 * its debug logging off, a Volley request queue, a configured image loader and a crash handler.
 * The instance is kept in a static field so that getContext and getSdPath can reach it. It is
 * assigned first in onCreate because getSdPath reads it, and getSdPath runs while the image loader
 * is being built. getSdPath picks the image disk-cache folder, preferring external storage and
 * falling back to the app's internal files folder.
 */
package com.talmerix.cloudproperty.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.talmerix.cloudproperty.log.CrashHandler;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.xutils.x;

public class MyApplication extends Application {
	/**
	 * Subfolder created inside the cache folder; if it is missing, getSdPath clears the image disk
	 * cache and sends a media-scan broadcast.
	 */
	private static final String NOSEEFOLDER = "/.nomedia/";
	/**
	 * Null until onCreate runs, so getContext and getSdPath rely on onCreate having happened
	 * first.
	 */
	private static MyApplication context;
	private static final String CACHEFOLDERNAME = "/vicityCache/";

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// 初始化第三方分享
		UMShareAPI.get(this);
		x.Ext.init(this);
		x.Ext.setDebug(false); // 是否输出debug日志
		// 旧版页面的volley请求队列
		RequestManager.init(this);

		// 初始化图片加载
		initImageLoader(this);
		// 初始化异常捕获
		CrashHandler.getInstance().init(this, null);
	}

	public void initImageLoader(Context context) {
		DisplayImageOptions defaultOption = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// The loader uses three threads that take tasks in FIFO order. The downloader allows 5 *
		// 1000 = 5000 ms to connect and 30 * 1000 = 30000 ms to read, and only one decoded size
		// per image is kept in memory.
		ImageLoaderConfiguration.Builder build = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO).imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.defaultDisplayImageOptions(defaultOption);
		try {
			// If picking or creating the folder throws, the error is printed and the builder keeps
			// its default disk cache.
			build.diskCache(new UnlimitedDiskCache(getSdPath(), null,
					new Md5FileNameGenerator())); // 自定义缓存路径
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageLoaderConfiguration config = build.build();
		ImageLoader.getInstance().init(config);

		L.disableLogging();
	}

	/**
	 * 获取sdcard路径
	 */
	public File getSdPath() {
		File fileStore = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				fileStore = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ CACHEFOLDERNAME);
                if (!fileStore.exists()) {
                    // When the external folder can't be created, the same folder name under the
                    // internal files folder is used instead.
                    if (!fileStore.mkdir()) {
                        fileStore = new File(context.getFilesDir()+ CACHEFOLDERNAME);
                        fileStore.mkdir();
                    }
                }
			}else{
				fileStore = new File(context.getFilesDir()+ CACHEFOLDERNAME);
				if (!fileStore.exists()) {
					fileStore.mkdir();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileStore = new File(context.getFilesDir()+ CACHEFOLDERNAME);
			if (!fileStore.exists()) {
				fileStore.mkdir();
			}
		}

		// This check runs on every call, but the clear and the broadcast only happen when the
		// folder is missing. When initImageLoader calls this, ImageLoader init has not run yet in
		// that method, so the clear is skipped unless the loader was already set up.
		File file=new File(fileStore.getAbsoluteFile()+NOSEEFOLDER);
		if(!file.exists()){
			file.mkdir();
			if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().clearDiskCache();
			sendBroadcastPic(fileStore);
		}
		return fileStore;
	}


	private void sendBroadcastPic(File file) {
		Intent scannerIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = android.net.Uri.fromFile(file);
		scannerIntent.setData(contentUri);
		sendBroadcast(scannerIntent);
	}

	public static Context getContext() {
        return context;
    }
}
