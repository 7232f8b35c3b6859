/*
 * Holds one app-wide Volley request queue; init must run first, since until then the field is null
 * and adding or cancelling throws NullPointerException.
 */
package com.talmerix.cloudproperty.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * volley请求队列
 */
public class RequestManager {

    private static RequestQueue requestQueue;

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    public static void addRequest(Request<?> request, Object tag) {
        // The tag is what cancelAll later matches to drop a group of requests together.
        request.setTag(tag);
        requestQueue.add(request);
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
