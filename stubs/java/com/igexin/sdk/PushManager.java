package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Getui's push SDK (not served): the push service is a device-side service that can't be had here.
 * initialize() starts it: it makes this device's client id and hands it to the app's receiver (action 10002), then
 * fetches the pass-through messages of that client id from the push server (stubs/server, host push.example) and
 * hands each to the receiver (action 10001, payload/taskid/messageid), as Getui's broadcasts
 * ("com.igexin.sdk.action." + package) do. stopService() stops it.
 */
public class PushManager {

    private static PushManager instance;
    private volatile boolean running;
    private volatile Context context;
    private volatile String clientId;
    private Thread service;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        clientId = md5(context.getPackageName() + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        running = true;
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        broadcast(extras);
        if (service == null || !service.isAlive()) {
            service = new Thread(this::receive, "getui-service");
            service.setDaemon(true);
            service.start();
        }
    }

    public void stopService(Context context) {
        running = false;
    }

    /** Reports that the app has handled a pass-through message; the real service forwards it to Getui. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return running;
    }

    private void receive() {
        while (running) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://push.example/push/poll?cid=" + clientId)
                        .openConnection();
                c.setReadTimeout(30000);
                JSONArray messages;
                try (InputStream in = c.getInputStream()) {
                    messages = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                for (int i = 0; i < messages.length() && running; i++) {
                    JSONObject m = messages.getJSONObject(i);
                    Bundle extras = new Bundle();
                    extras.putInt("action", 10001);
                    extras.putByteArray("payload", m.getString("payload").getBytes(StandardCharsets.UTF_8));
                    extras.putString("taskid", m.getString("taskid"));
                    extras.putString("messageid", m.getString("messageid"));
                    broadcast(extras);
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void broadcast(final Bundle extras) {
        final Context ctx = context;
        new Handler(Looper.getMainLooper()).post(() -> ctx.sendBroadcast(
                new Intent("com.igexin.sdk.action." + ctx.getPackageName()).setPackage(ctx.getPackageName())
                        .putExtras(extras)));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
