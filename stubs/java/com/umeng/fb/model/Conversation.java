package com.umeng.fb.model;

import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the conversation of Umeng feedback (see com.umeng.fb.FeedbackAgent): the user's replies are kept
 * in the agent's store ("replies"); a sync hands those not sent yet to the listener as sent.
 */
public class Conversation {

    private final SharedPreferences store;

    public Conversation(SharedPreferences store) {
        this.store = store;
    }

    public void addUserReply(String content) {
        JSONArray replies = read();
        replies.put(content);
        store.edit().putString("replies", replies.toString()).commit();
    }

    public void sync(SyncListener listener) {
        JSONArray replies = read();
        int sent = store.getInt("sent", 0);
        List<Reply> list = new ArrayList<Reply>();
        for (int i = sent; i < replies.length(); i++) {
            list.add(new Reply(replies.optString(i)));
        }
        store.edit().putInt("sent", replies.length()).commit();
        listener.onSendUserReply(list);
        listener.onReceiveDevReply(new ArrayList<Reply>());
    }

    private JSONArray read() {
        try {
            return new JSONArray(store.getString("replies", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
