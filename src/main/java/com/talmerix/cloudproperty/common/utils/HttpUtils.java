/*
 * Sends HTTP GET and POST requests through xUtils and reports each outcome to a MyHandlerUtils as
 * a Message whose what field is the caller's success or failure code. Each success callback passes
 * the response text to startThread, which first reads it as a CommonVo. A code of 4 shows a shared
 * login prompt dialog and reports failure. Any other code is parsed into the caller's Type on a
 * pool thread and sent with that object. Transport errors go straight to sendError, and cancelled
 * requests send nothing.
 */
package com.talmerix.cloudproperty.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.application.MyApplication;
import com.talmerix.cloudproperty.common.vo.CommonVo;
import com.talmerix.cloudproperty.debug.LogUtil;
import com.talmerix.cloudproperty.login.activity.LoginActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Created on the first call to getHttpRequestInstance and then returned by every later call.
     */
    private static HttpUtils single;//单例
    /**
     * Built once by showLoginDialog(Context, String) with the context of that first call; later
     * calls only replace its message and show it again.
     */
    private static Dialog loginDialog;//我们统一使用一个dialog

    //私有构造，单例
    private HttpUtils() {
    }

    //单例
    public static HttpUtils getHttpRequestInstance() {
        if (single == null) {
            single = new HttpUtils();
        }
        return single;
    }

    /**
     * get请求
     *
     * @param url            地址
     * @param handler        句柄
     * @param json           参数
     * @param successMessage 成功信息
     * @param failMessage    失败信息
     * @param type           返回的json数据转换成实体类的类型
     */
    public void get(final String url, final MyHandlerUtils handler, JSONObject json,
                    final int successMessage, final int failMessage, final Type type) {
        RequestParams params = new RequestParams(url);
        // Each key of json becomes a query parameter whose value is read with optString, so
        // {"page":1} adds page=1; json must not be null because keys() is called on it.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {// GET没有请求体，参数放到查询串
            String key = keys.next();
            params.addQueryStringParameter(key, json.optString(key));
        }
        params.setCharset("UTF-8");
        // No retries, so a failing request reaches onError once and the handler gets a single fail
        // message.
        params.setMaxRetryCount(0);
        params.setUseCookie(false);
        // 30 * 1000 = 30000 ms connect timeout, the same in all four request methods.
        params.setConnectTimeout(30 * 1000);
        x.http().get(params, new Callback.CommonCallback<String>() {

            // Cancel and finish do nothing, so a cancelled request never sends the handler a
            // success or fail message.
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                sendError(handler, failMessage, url);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.info(HttpUtils.class.getSimpleName(), "返回的数据：" + result);
                startThread(handler, successMessage, failMessage, result, type, url);
            }
        });
    }

    /**
     * post请求
     *
     * @param url
     * @param handler
     * @param parameterJson
     * @param successMessage
     * @param failMessage
     * @param type
     */
    public void post(final String url, final MyHandlerUtils handler, JSONObject parameterJson,
                     final int successMessage, final int failMessage, final Type type) {
        LogUtil.error("接口请求URL", "" + url);
        LogUtil.error("接口请求参数", parameterJson.toString());
        RequestParams params = new RequestParams(url);
        // Parameters go as JSON text in the body; unlike postByQstRequest, no Content-Type or
        // Authorization header is added here.
        params.setBodyContent(parameterJson.toString());
        params.setCharset("UTF-8");
        params.setMaxRetryCount(0);
        params.setUseCookie(false);
        params.setConnectTimeout(30 * 1000);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                sendError(handler, failMessage, url);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.info(HttpUtils.class.getSimpleName(), "返回的数据：" + result);
                startThread(handler, successMessage, failMessage, result, type, url);
            }
        });
    }

    /***
     * ----------------------------------------------------------------------------------
     * 轻松通请求
     * ----------------------------------------------------------------------------------
     */
    //post请求
    public void postByQstRequest(final String url, final MyHandlerUtils handler, JSONObject parameterJson,
                                 final int successMessage, final int failMessage, final Type type, String token) {
        LogUtil.error("接口请求URL", "" + url);
        LogUtil.error("接口请求参数", parameterJson.toString());

        RequestParams params = new RequestParams(url);
        params.setBodyContent(parameterJson.toString());
        params.setCharset("UTF-8");
        params.setUseCookie(false);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(30 * 1000);
        params.addHeader("Content-Type", "application/json");
        // The token is appended after "Bearer " by string concatenation, so a null token is sent
        // as "Bearer null".
        params.addHeader("Authorization", "Bearer "+token);
        params.addHeader("Charset", "UTF-8");
        // Length is the UTF-8 byte count, not the char count; a body of ten ASCII chars plus one
        // Chinese char is 13 bytes.
        params.addHeader("Content-Length", String.valueOf(parameterJson.toString().getBytes(StandardCharsets.UTF_8).length));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, "接口请求失败错误日志:" + arg0.getMessage());
                sendError(handler, failMessage, url);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "接口请求成功日志:" + result);
                startThread(handler, successMessage, failMessage, result, type, url);
            }
        });
    }

    //get请求
    public void getByQstRequest(final String url, final MyHandlerUtils handler, final int successMessage, final int failMessage, final Type type, String token) {
        // No parameters are added to the request, so callers must already have put any query
        // string into url.
        LogUtil.error("接口请求URL", "" + url);
        RequestParams params = new RequestParams(url);

        params.setCharset("UTF-8");
        params.setUseCookie(false);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(30 * 1000);
        // Sets a form Content-Type even though this GET sends no body.
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addHeader("Authorization", "Bearer "+token);
        params.addHeader("Charset", "UTF-8");


        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, "接口地址为" + url + ".....请求异常");
                sendError(handler, failMessage, url);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "接口请求成功日志:" + result);
                startThread(handler, successMessage, failMessage, result, type, url);
            }
        });
    }
    /***
     * ----------------------------------------------------------------------------------
        * 轻松通请求
        * ----------------------------------------------------------------------------------
     */

    /**
     * 开启线程
     *
     * @param handler
     * @param successMessage
     * @param failMessage
     * @param result
     * @param type
     * @param url
     */
    private void startThread(final MyHandlerUtils handler, final int successMessage, final int failMessage,
                             final String result, final Type type, final String url) {

        // The response is first parsed only into CommonVo to read its code; this runs on the
        // callback's own thread, before any pool work.
        CommonVo vo = JsonUtils.jsonUtilsInstance().fromJson(result, CommonVo.class);
        // Code 4 takes the login path: for {"code":4,"message":"..."} the dialog shows that
        // message, a fail message is sent, and the caller's Type is never parsed.
        if (4 == vo.getCode()) {
            // Passes the application context rather than an activity, which is why showLoginDialog
            // sets a special window type.
            showLoginDialog(handler, MyApplication.getContext(), vo);
            sendError(handler, failMessage, url);//我们的失败也发出去
        } else {
            // The full parse into the caller's Type runs on the shared pool; any exception from
            // parsing or sending becomes a fail message for the same url.
            ThreadPoolUtil.getInstant().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Object vo = JsonUtils.jsonUtilsInstance().fromJson(result, type);
                        // The handler receives the parsed object in obj and must cast it to the
                        // Type it asked for.
                        sendMessage(handler, successMessage, vo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendError(handler, failMessage, url);
                    }
                }
            });
        }
    }

    /**
     * 发送消息
     *
     * @param handler
     * @param successMessage
     * @param object
     */
    private void sendMessage(MyHandlerUtils handler, int successMessage, Object object) {
        Message message = new Message();
        message.what = successMessage;
        // obj holds the parsed result, so the handler can read it when what equals successMessage.
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * 发送错误
     *
     * @param handler
     * @param failMessage
     * @param url
     */
    private void sendError(MyHandlerUtils handler, int failMessage, String url) {
        Message message = new Message();
        // The fail message carries no obj, so the handler can only tell which request failed by
        // its what value.
        message.what = failMessage;
        handler.sendMessage(message);
        LogUtil.error(TAG, "接口地址为" + url + ".....请求异常");
    }

    /**
     * 显示登录对话框
     *
     * @param handlerUtils
     * @param context
     * @param vo
     */
    public static void showLoginDialog(MyHandlerUtils handlerUtils, Context context, CommonVo vo) {
        // The server's message is preferred; a null or empty message falls back to the
        // please_login_after_use string resource.
        String resultmsg = "";

        String message = vo.getMessage();
        if (!TextUtils.isEmpty(message)) {
            resultmsg = message;
        } else if (TextUtils.isEmpty(message)) {
            resultmsg = context.getResources().getString(R.string.please_login_after_use);
        }
        showLoginDialog(context, resultmsg);
    }

    public static void showLoginDialog(Context context, String resultmsg) {
        // Only the first call builds the dialog; a context passed on later calls is used only to
        // look up nothing and is ignored for layout.
        if (loginDialog == null) {
            loginDialog = new Dialog(context, R.style.loading_dialog);

            // TYPE_TOAST from API 19 on and TYPE_SYSTEM_ALERT below let the dialog appear from a
            // non-activity context such as the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                loginDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                loginDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            int[] widthAndHeight = SystemUtils.getDeviceWh(context);
            int i = widthAndHeight[0] - UIUtils.dip2px(80);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_meg_confirm, null);
            // The back key can close the dialog, but a touch outside cannot.
            loginDialog.setCancelable(true);
            loginDialog.setCanceledOnTouchOutside(false);//点击外部不消失
            loginDialog.setContentView(view);

            TextView tv_msg_title = (TextView) loginDialog.findViewById(R.id.tv_msg_title);
            TextView tv_msg_content = (TextView) loginDialog.findViewById(R.id.tv_msg_content);
            Button btn_msg_cancel = (Button) loginDialog.findViewById(R.id.btn_msg_cancel);

            tv_msg_title.setText(R.string.warm_prompt);
            tv_msg_content.setText(resultmsg);

            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both buttons dismiss the dialog first; the cancel button does nothing more.
                    loginDialog.dismiss();// 点击事件发生的时候让dialog消失

                    switch (v.getId()) {
                        case R.id.btn_msg_confirm:
                            // Confirm stops the push service and clears cached data before going
                            // to the login screen.
                            PushManager.getInstance().stopService(context);
                            SystemUtils.clearCache(context);

                            Intent intent = new Intent(context, LoginActivity.class);
                            // NEW_TASK is needed when starting from a non-activity context, and
                            // CLEAR_TASK removes the existing activities so back does not return
                            // to them.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                            break;
                    }
                }
            };

            // One listener serves both buttons and tells them apart by view id.
            btn_msg_cancel.setOnClickListener(clickListener);
            Button btn_msg_confirm = (Button) loginDialog.findViewById(R.id.btn_msg_confirm);
            btn_msg_confirm.setOnClickListener(clickListener);
            loginDialog.show();
        } else {
            ((TextView) loginDialog.findViewById(R.id.tv_msg_content)).setText(resultmsg);
            // Repeated code-4 responses update the single dialog's text and call show only if it
            // is not already visible.
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }

}
