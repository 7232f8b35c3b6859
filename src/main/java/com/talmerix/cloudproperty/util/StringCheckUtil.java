/*
 * Blank means null or whitespace only; a number is nonblank and all digits, so "-1", "1.5" and "
 * 12" fail.
 */
package com.talmerix.cloudproperty.util;

/**
 * 字符串检查
 */
public class StringCheckUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumber(String str) {
        return !isEmpty(str) && str.matches("\\d+");
    }
}
