package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for Getui's push SDK (not served): the push service is a device-side service that can't be had here.
 */
public class PushManager {

    private static PushManager instance;
    private boolean running;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void stopService(Context context) {
        running = false;
    }

    /** Reports that the app has handled a pass-through message; the real service forwards it to Getui. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return running;
    }
}
