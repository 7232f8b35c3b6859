/*
 * Common base for the app's screens. onCreate locks portrait, hides the keyboard, registers the
 * activity in a shared static list, refreshes common info and builds image display options for
 * subclasses. Helpers read the server's JSON envelope (status, msg, data) and queue Volley
 * requests keyed by this activity. onStop then passes the same activity to
 * RequestManager.cancelAll and clears the image memory cache, and onDestroy removes the activity
 * from the list.
 */
package com.talmerix.cloudproperty.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.AppConfig;
import com.talmerix.cloudproperty.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class CloudPropertyBaseActivity extends FragmentActivity {

    /**
     * Shared by every instance. The first onCreate creates it, and each subclass instance stays in
     * it from onCreate until its onDestroy.
     */
    public static List<Activity> activityStack;
    public Context context;
    public ImageLoader imageLoader;
    /**
     * loading画面
     */
    protected Dialog loadingDialog;
    /**
     * 画像オプション
     */
    protected DisplayImageOptions displayOptions;

    /**
     * Subclasses override this to change error handling, and listErrorListener delegates here
     * unless it is overridden as well.
     */
    protected Response.ErrorListener createErrorListener() {
        return new BaseErrorListener(this);
    }

    /**
     * 一覧画面などのエラー処理（既定は createErrorListener と同じ）
     */
    protected Response.ErrorListener listErrorListener() {
        return createErrorListener();
    }

    /**
     * 応答の status（{"status":1,"data":{..},"msg":".."}、1 が成功）
     */
    public int getHttpResultStr(JSONObject response) {
        // optInt returns 0 when status is missing or not numeric, so an envelope without status
        // never reads as the success value 1.
        return response.optInt("status");
    }

    public String getHttpResultMsg(JSONObject response) {
        return response.optString("msg");
    }

    /**
     * 応答の data の項目（無い場合は ""）
     */
    public String getHttpResultDataField(JSONObject response, String key) {
        JSONObject data = response.optJSONObject("data");
        // A missing or non-object data yields "", and optString on a missing key also returns "".
        return data == null ? "" : data.optString(key);
    }

    /**
     * リトライ設定後、リクエストキューに追加
     */
    protected void addToRequestQueue(Request<?> request) {

        // Arguments are a 10 s timeout, zero retries and a backoff multiplier of 1.0, so one
        // attempt is made and a failure is reported after at most about 10 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        // Passes this activity as the key that onStop later hands to RequestManager.cancelAll.
        RequestManager.addRequest(request, this);
    }

    public void dismissDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 始终隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must be set before AppConfig.initCommonInfo below, which receives it; onResume passes
        // the same field.
        context = this;

        // getInstance returns the singleton that the application's initImageLoader configured in
        // its onCreate.
        if (imageLoader == null) {
            // 画像キャッシュ機能初期化
            imageLoader = ImageLoader.getInstance();
        }

        if (activityStack == null) {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.add(this);

        // 共通情報初期化
        AppConfig.initCommonInfo(context);

        // The logo drawable shows while loading, for empty URIs and on failure. RGB_565 stores 2
        // bytes per pixel instead of 4, halving decoded bitmap memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo) // 로딩시
                .showImageForEmptyUri(R.drawable.logo) // 비여이미지 Uri 에 대한 이미지 표시
                .showImageOnFail(R.drawable.logo) // 로드에 실패할 경우
                .resetViewBeforeLoading(true) // 이미지가 뜨기 전에 view 를 재설정할지 유무
                .cacheOnDisc(true) // 로드된 이미지를 디스크 캐싱 여부
                .imageScaleType(ImageScaleType.EXACTLY) // 디코딩 하려는 이미지의 유형
                .bitmapConfig(Bitmap.Config.RGB_565) // 디코딩 하려는 이미지의 설정
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)) // 300ms 페이드 인
                .build();

    }

    @Override
    protected void onDestroy() {

        // Depends on onCreate having created the list; remove drops only this instance.
        activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // 共通情報初期化
        AppConfig.initCommonInfo(context);
    }

    @Override
    protected void onStop() {

        super.onStop();
        // 送信キューを解除する
        RequestManager.cancelAll(this);

        // imageLoader is assigned in onCreate, so it is set by the time onStop runs.
        imageLoader.clearMemoryCache();
    }
}
