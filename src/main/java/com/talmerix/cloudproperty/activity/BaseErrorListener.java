/*
 * Default Volley failure handler for activities: logs the error message, hides the activity's
 * waiting dialog and shows the localized network-error toast.
 */
package com.talmerix.cloudproperty.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.util.LogUtil;
import com.talmerix.cloudproperty.util.ToastUtil;

/**
 * 默认的请求失败处理：关闭等待框，提示网络异常
 */
public class BaseErrorListener implements Response.ErrorListener {

    private final CloudPropertyBaseActivity activity;

    public BaseErrorListener(CloudPropertyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log(error.getMessage());
        // The dialog is dismissed on every failure, so a failed request never leaves the waiting
        // dialog covering the screen.
        activity.dismissDialog();
        ToastUtil.show(activity, activity.getString(R.string.str_internet_error));
    }
}
