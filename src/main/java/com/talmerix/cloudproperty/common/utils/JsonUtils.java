/*
 * Lazily created shared wrapper around one Gson instance; fromJson takes a Type so callers can ask
 * for generic types such as lists.
 */
package com.talmerix.cloudproperty.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json转实体类
 */
public class JsonUtils {

    private static JsonUtils single;
    private Gson gson = new Gson();

    public static JsonUtils jsonUtilsInstance() {
        if (single == null) {
            single = new JsonUtils();
        }
        return single;
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
