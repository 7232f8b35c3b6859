/*
 * Wraps the shared JSON helper so that any runtime parse error is printed and becomes a null
 * result instead of propagating.
 */
package com.talmerix.cloudproperty.orders;

import java.lang.reflect.Type;

/**
 * 工单接口的 JSON 转实体类，解析失败时返回 null
 */
public class JsonUtils {

	public static <T> T fromJson(String json, Type type) {
		try {
			return com.talmerix.cloudproperty.common.utils.JsonUtils.jsonUtilsInstance().fromJson(json, type);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
