/*
 * Checks for a newer app version on a background thread and takes the user through update and
 * install. run fetches the version text through the service, and check parses it and compares
 * version codes. Toasts, dialogs, progress and the install are posted to a main-looper Handler.
 * ask offers the update; download streams the package to a file on a second thread and then opens
 * the installer. The no-update, error, decline, install and download-failure paths all call
 * stopSelf on the owning service.
 */
package com.talmerix.cloudproperty.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.utils.JsonUtils;
import com.talmerix.cloudproperty.common.utils.SystemUtils;
import com.talmerix.cloudproperty.common.utils.WebUrl;
import com.talmerix.cloudproperty.login.vo.UpdateInfoDataItemVo;
import com.talmerix.cloudproperty.login.vo.UpdateInfoDataVo;
import com.talmerix.cloudproperty.login.vo.UpdateInfoVo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 版本更新线程：读取版本信息，有新版本时询问是否更新，下载后安装
 */
public class UpdateCheckThread extends Thread {

    /**
     * Used only by the default run; SettingUpdateCheckThread passes null here and supplies its own
     * service.
     */
    private final UpdateAppService service;

    final Context context;

    /**
     * Bound to the main looper so that this thread and the download thread can post toasts and
     * dialog work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateCheckThread(UpdateAppService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        check(service, service.downloadText(versionUrl()), false);
    }

    /**
     * 版本信息地址，带上当前版本号
     */
    String versionUrl() {
        // UPDATE_URL must already carry a query string, because the version code is appended with
        // &; for example, version 12 adds "&versionCode=12".
        return WebUrl.UPDATE_URL + "&versionCode=" + SystemUtils.getVersionCode(context);
    }

    /**
     * @param owner       检查更新的服务，结束时停止
     * @param versionText 版本信息：data 为比当前版本新的版本，没有时为空
     * @param showLatest  已是最新版本时是否提示
     */
    void check(final Service owner, String versionText, boolean showLatest) {
        try {
            // Any failure here, such as unparsable text, a null reply or a non-numeric version
            // code, goes to the catch and shows the network-error toast.
            UpdateInfoVo answer = JsonUtils.jsonUtilsInstance().fromJson(versionText, UpdateInfoVo.class);
            UpdateInfoDataVo data = answer.getData();
            // A nonzero code is turned into an exception so that it takes the same error path.
            if (answer.getCode() != 0) {
                throw new IllegalStateException(answer.getMessage());
            }
            // Example: a server versionCode of "12" against installed version 11 offers the
            // update; "11" or null data falls through to the up-to-date case.
            if (data != null && Long.parseLong(data.getVersionCode()) > SystemUtils.getVersionCode(context)) {
                final String url = data.getDownLoadUrl();
                // The message is the version-name line followed by one line per update note, if
                // there are any.
                final StringBuilder info = new StringBuilder("新版本：V").append(data.getVersionName());
                if (data.getUpdateInfo() != null) {
                    for (UpdateInfoDataItemVo item : data.getUpdateInfo()) {
                        info.append("\n").append(item.getInfo());
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ask(owner, url, info.toString());
                    }
                });
                // Returning skips stopSelf, so the service stays alive until the user answers the
                // dialog.
                return;
            }
            if (showLatest) {
                toast("当前已是最新版本");
            }
        } catch (Exception e) {
            // After an error the toast is posted and stopSelf still runs below.
            toast(context.getString(R.string.str_internet_error));
        }
        owner.stopSelf();
    }

    private void toast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ask(final Service owner, final String url, String info) {
        // Runs on the main thread through the handler. Agreeing starts the download, and declining
        // stops the service.
        new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(info)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(owner, url);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        owner.stopSelf();
                    }
                }).show();
    }

    /**
     * 下载新版本，显示进度，完成后安装
     */
    private void download(final Service owner, final String url) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMessage("正在下载新版本...");
        // Not cancelable, so the dialog stays until the download thread dismisses it.
        progress.setCancelable(false);
        progress.show();
        // Saved under the app's external Downloads folder with a fixed name, so each download
        // overwrites the previous file.
        final File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cloudproperty.apk");
        new Thread() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // The content length is -1 when the server sends none; total is then not
                    // positive and the percentage stays 0.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: 500,000 of 2,000,000 bytes gives 25. A post is made only when
                        // the whole percent changes, so about a hundred updates at most reach the
                        // UI.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(percent);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // NEW_TASK is needed to start an activity from a context that may not
                            // be an Activity.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(install);
                            owner.stopSelf();
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            owner.stopSelf();
                        }
                    });
                    toast(context.getString(R.string.str_internet_error));
                }
            }
        }.start();
    }
}
