/*
 * Static helpers for the server address, for restoring the logged-in user from preferences, and
 * for hiding the soft keyboard.
 */
package com.talmerix.cloudproperty.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talmerix.cloudproperty.R;
import com.talmerix.cloudproperty.common.utils.PreferencesUtils;
import com.talmerix.cloudproperty.vo.LoadInfoVo;

/**
 * 应用配置：服务器地址、登录用户信息
 */
public class AppConfig {

    public static String getServerUrl(Context context) {
        // Joins the ip and port string resources with a colon; for example, an ip resource "host"
        // and a port "8080" give "host:8080". getBaseUrl returns the same value.
        return context.getString(R.string.http_request_ip) + ":" + context.getString(R.string.http_request_port);
    }

    public static String getBaseUrl(Context context) {
        return getServerUrl(context);
    }

    /**
     * 从登录时保存的信息读取当前用户
     */
    public static void loadUserInfo(Context context) {
        // Fills the shared LoadInfoVo instance from seven saved preference keys. Call it after
        // login has stored them; otherwise the fields get whatever PreferencesUtils returns for
        // missing keys.
        LoadInfoVo info = LoadInfoVo.getInstance();
        info.setUserId(PreferencesUtils.getString(context, "userId"));
        info.setUserAccount(PreferencesUtils.getString(context, "userAccount"));
        info.setUserName(PreferencesUtils.getString(context, "userName"));
        info.setCompanyUserId(PreferencesUtils.getString(context, "companyUserId"));
        info.setCommunityCode(PreferencesUtils.getString(context, "communityCode"));
        info.setSmallCommunityCode(PreferencesUtils.getString(context, "smallCommunityCode"));
        info.setCommunityName(PreferencesUtils.getString(context, "communityName"));
    }

    public static void initCommonInfo(Context context) {
        loadUserInfo(context);
    }

    public static void hideSoftInput(Activity activity) {
        // Uses the focused view's window token; when nothing has focus, the call does nothing.
        // hideKeyboard is an alias.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }
}
