/*
 * Regex checks on whole strings, since String.matches must match the full input, plus a
 * path-to-URL helper.
 */
package com.talmerix.cloudproperty.common.utils;

import android.text.TextUtils;

/**
 * 字符串校验
 */
public class StringUtils {

    public static boolean isNumber(String str) {
        // Digits only; empty and null are rejected.
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    /**
     * 手机号
     */
    public static boolean isMobile(String str) {
        // Exactly 11 digits: a 1, then 3 to 9, then nine more.
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * 固定电话，如 010-12345678、0571-1234567、12345678
     */
    public static boolean isPhone(String str) {
        return str != null && str.matches("(0\\d{2,3}-?)?[1-9]\\d{6,7}");
    }

    public static boolean isHtmlUrl(String str) {
        // Case-insensitive http or https followed by at least one non-whitespace character and no
        // whitespace anywhere.
        return str != null && str.matches("(?i)https?://\\S+");
    }

    /**
     * 本地文件路径转成图片加载用的地址
     */
    public static String pathToUrl(String path) {
        // Only paths starting with a slash are prefixed; null and URLs come back unchanged.
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }
}
