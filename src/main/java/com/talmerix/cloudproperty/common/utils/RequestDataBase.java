/*
 * JSONObject subclass reused for requests. addData replaces its whole content with a new parameter
 * set, and getFullUrl appends the stored login token to an address.
 */
package com.talmerix.cloudproperty.common.utils;

import android.text.TextUtils;

import com.talmerix.cloudproperty.application.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求参数：toString()即请求体，地址上带登录的token
 */
public class RequestDataBase extends JSONObject {

    /**
     * 设置本次请求的参数，替换上一次的
     */
    public void addData(JSONObject data) {
        // names() is null for an empty object, hence the null check in both loops.
        JSONArray names = names();
        for (int i = 0; names != null && i < names.length(); i++) {
            remove(names.optString(i));
        }
        JSONArray keys = data.names();
        for (int i = 0; keys != null && i < keys.length(); i++) {
            String key = keys.optString(i);
            try {
                // put fails only on values JSONObject rejects, such as non-finite numbers; that
                // key is skipped and the rest are still copied.
                put(key, data.opt(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getFullUrl(String url) {
        String token = PreferencesUtils.getString(MyApplication.getContext(), "token");
        if (TextUtils.isEmpty(token)) {
            return url;
        }
        // For example, /api/list?page=1 with token T becomes /api/list?page=1&token=T, and
        // /api/list becomes /api/list?token=T.
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }
}
