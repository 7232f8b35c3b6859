/*
 * Handles push broadcasts. A pass-through payload triggers a receipt feedback call, is decoded as
 * text, parsed with Gson into a PushMessageVo and routed to the login page, the home page or a web
 * view. A client-id broadcast is turned into a MainBindCidEvent, which is posted on the default
 * EventBus only once per receiver instance. Routing reads the stored userId and token from
 * PreferencesUtils. Every screen is started from the receiver's context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.talmerix.cloudproperty.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.talmerix.cloudproperty.common.activity.MyWebViewActivity;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.common.utils.StringUtils;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.home.activity.MainActivity;
import com.talmerix.cloudproperty.home.event.MainBindCidEvent;
import com.talmerix.cloudproperty.login.activity.LoginActivity;
import com.talmerix.cloudproperty.push.vo.PushMessageVo;

import de.greenrobot.event.EventBus;

/**
 * 推送的广播接收者
 */
public class MyPushMessageReceiver extends BroadcastReceiver {

    /**
     * Stays null until the first client-id broadcast. Once set, it blocks further bind events from
     * this instance.
     */
    private MainBindCidEvent mainBindCidEvent;

    /**
     * Created on first use in disposedTranslateMessage and reused for later payloads.
     */
    private Gson gson;

    /**
     * Dispatches on the integer "action" extra. The two known values are handled and any other
     * value is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.info(MyPushMessageReceiver.class.getSimpleName(), "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            // Pass-through message: a feedback receipt is sent whether or not a payload is
            // present, then the payload is routed.
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // These two ids identify the delivery that the feedback call below reports on. The
                // log line records whether that call succeeded.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                LogUtil.info(MyPushMessageReceiver.class.getSimpleName(), "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Decodes the bytes with the platform default charset.
                    String data = new String(payload);

                    LogUtil.info(MyPushMessageReceiver.class.getSimpleName(), data);
                    disposedTranslateMessage(context, data);
                }
                break;

            // Client id: the event is built and posted only while mainBindCidEvent is null, so a
            // repeated broadcast to the same instance does nothing.
            case 10002:
                // 获取ClientID(CID)，只发送一次绑定事件
                if (mainBindCidEvent == null ) {
                    String cid = bundle.getString("clientid");
                    mainBindCidEvent = new MainBindCidEvent(cid);
                    EventBus.getDefault().post(mainBindCidEvent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理透传的消息
     *
     * @param message
     */
    private void disposedTranslateMessage(Context context, String message) {
        // Routing order: no stored userId sends the user to login without parsing. Otherwise,
        // content that is an HTML URL opens as is; then the cooperative-work type builds an app
        // URL; every other case, including a null object or null message, opens the home page.
        if (TextUtils.isEmpty(PreferencesUtils.getString(context, "userId"))) {
            goToLoginActivity(context);
        } else {
            // 解析
            if (gson == null) {
                gson = new Gson();
            }
            PushMessageVo pushMessageVo = gson.fromJson(message, PushMessageVo.class);
            if (pushMessageVo != null && pushMessageVo.getMessage() != null) {
                // The content check comes before the type check, so an HTML URL opens unchanged
                // even for a COOPERATIVE_WORK message.
                if (!TextUtils.isEmpty(pushMessageVo.getMessage().getContent()) && StringUtils.isHtmlUrl(pushMessageVo.getMessage().getContent())) {
                    goToWebViewActivityNotParams(context, pushMessageVo.getMessage().getContent());
                } else {
                    if (PushMessageVo.COOPERATIVE_WORK.equals(pushMessageVo.getMsgTypeCustom())) {
                        // 调用网页
                        goToWebViewActivity(context, pushMessageVo.getMessage().getContent());
                    } else {
                        goToHomeActivity(context);
                    }
                }
            } else {
                goToHomeActivity(context);
            }
        }
    }

    /**
     * 跳转到首页
     */
    private void goToHomeActivity(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        // Starting an activity from a receiver's context, which is not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK. The other three start methods set it for the same reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录页
     */
    private void goToLoginActivity(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到网页（不带参）
     *
     * @param url
     */
    private void goToWebViewActivityNotParams(Context context, String url) {
        // The URL is passed through without any token or userId added.
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 跳转到网页
     *
     * @param url
     */
    private void goToWebViewActivity(Context context, String url) {
        // The URL is built as base + path + token query + userId. For path "/w?id=5" with token T
        // and user U this gives base + "/w?id=5&token=T&userId=U". For "/w" it gives base +
        // "/w?token=T&userId=U".
        String urlResult = "https://api.example" + url + getTokenStr(context, url);
        if (!urlResult.contains("?")) {
            urlResult += "?userId=" + PreferencesUtils.getString(context, "userId");
        } else {
            urlResult += "&userId=" + PreferencesUtils.getString(context, "userId");
        }
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", urlResult);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Picks "&" when the path already has a query and "?" when it has none. For example, "/w"
     * becomes "?token=" followed by the stored token.
     */
    private String getTokenStr(Context context, String url) {
        return (url.contains("?") ? "&" : "?") + "token=" + PreferencesUtils.getString(context, "token");
    }
}
