/*
 * Starts an APK download from its constructor by enqueuing a request with the system
 * DownloadManager; the instance keeps no state, and the download goes on without it.
 */
package com.talmerix.cloudproperty.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 新版本安装包下载：交给系统的DownloadManager，通知栏显示进度，下载完成后点击通知即可安装
 */
public class ApkDownLoad {

    public ApkDownLoad(Context context, String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        // The notification shows during the download and stays once the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
