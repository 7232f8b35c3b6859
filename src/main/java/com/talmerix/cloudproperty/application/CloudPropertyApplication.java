/*
 * App-wide setup. onCreate records the instance for getInstance, gets the vibrator and initializes
 * RequestManager and the image loader. It then schedules NotificationTimerTask to run after one
 * second and every five minutes after that. requestInformationList posts the current user's
 * community and user ids to the informationList endpoint with listeners built here.
 * showNotification posts a status-bar notification for one message JSON, and tapping it opens
 * WorkBenchActivity with the message attached. The static notificationIds list gives each
 * notification its own id.
 */
package com.talmerix.cloudproperty.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.vo.LoadInfoVo;
import com.talmerix.cloudproperty.volley.RequestManager;
import com.talmerix.cloudproperty.workbench.WorkBenchActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudPropertyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static CloudPropertyApplication instance = null;
    public Vibrator vibrator;
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Grows by one on each showNotification, so its size is the next id to use.
     */
    public static List<Integer> notificationIds = new ArrayList<Integer>();

    final void showNotification(JSONObject msg) {

        Intent backIntent = new Intent(CloudPropertyApplication.this.getApplicationContext(), WorkBenchActivity.class);
        backIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from the application context rather than an
        // activity.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The message travels as its JSON string under the "msgObj" extra.
        backIntent.putExtra("msgObj", msg.toString());

        // The id equals the count of earlier notifications, so the first gets 0 and the third gets
        // 2. It serves as both the PendingIntent request code and the notification id, so each
        // keeps its own intent. With a shared code, FLAG_UPDATE_CURRENT would overwrite earlier
        // extras.
        int currentNotificationId = notificationIds.size();

        PendingIntent mPendingIntent = PendingIntent.getActivity(CloudPropertyApplication.this.getApplicationContext(),
                currentNotificationId, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.logo, "云上城消息", System.currentTimeMillis());

        // 设置为默认的声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Plain assignment replaces any other flags, and AUTO_CANCEL removes the notification when
        // it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Missing "title" or "content" keys produce empty text, because optString returns "".
        notification.setLatestEventInfo(CloudPropertyApplication.this.getApplicationContext(),
                msg.optString("title"), msg.optString("content"), mPendingIntent);

        manger.notify(currentNotificationId, notification);

        notificationIds.add(currentNotificationId);
    }

    public static CloudPropertyApplication getInstance() {

        return instance;
    }

    private com.android.volley.Response.Listener<JSONObject> createResponseListener() {
        return new InformationResponseListener(CloudPropertyApplication.this);
    }

    private void initImageLoader() {
        // Sets a 2 MB memory cache and a disk cache of 50 MB or 100 files. Downloads run on 3
        // threads below normal priority, in LIFO order so the most recently requested images load
        // first. The downloader uses a 5 s connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 缓存大小
                .memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiscCache(AppConfig.getImageCacheDir())) // 缓存路径
                .discCacheFileCount(100) // 缓存文件数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .build();

        // Must run before any display call, since activities use this same configured singleton.
        ImageLoader.getInstance().init(config);
    }

    public void requestInformationList() {

        // The server base URL comes from AppConfig, and the endpoint path is appended.
        String url = AppConfig.getServerUrl(this) + "/mobileInterface/msg/informationList";

        JSONObject param = new JSONObject();
        try {
            new Date();
            // A failed put is only printed, and the request still goes out with whichever fields
            // were added.
            param.put("smallCommunityCode", LoadInfoVo.getInstance().getSmallCommunityCode());
            param.put("communityCode", LoadInfoVo.getInstance().getCommunityCode());
            param.put("companyUserId", LoadInfoVo.getInstance().getCompanyUserId());
            param.put("userId", LoadInfoVo.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("URL:" + url + ",param:" + param.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, param,
                createResponseListener(), createErrorListener());
        // 5 s timeout with one retry, so up to two attempts.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        // Queued with the application as its key rather than an activity.
        RequestManager.addRequest(jsonObjectRequest, this);
    }

    protected Response.ErrorListener createErrorListener() {
        return new InformationErrorListener(CloudPropertyApplication.this);
    }

    /**
     * A non-daemon timer owned by the application.
     */
    private final Timer timer = new Timer();
    private TimerTask timerTask = new NotificationTimerTask(this);

    Handler handler = new ApplicationHandler(this);

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;
        String codePath = this.getPackageCodePath();
        String resourcePath = this.getPackageResourcePath();
        String packageName = this.getPackageName();
        Log.i("Application", codePath + ";resource:" + resourcePath + ";package:" + packageName);
        Log.i("Application", "-----after threed");
        instance = this;
        vibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        Date endTime = new Date();
        Log.i("test", "endTime:" + endTime.getTime());
        RequestManager.init(this);
        initImageLoader();
        // First run at 1000 ms, then every 5 * 60 * 1000 = 300000 ms.
        timer.schedule(timerTask, 1000, 5 * 60 * 1000);
    }
}
