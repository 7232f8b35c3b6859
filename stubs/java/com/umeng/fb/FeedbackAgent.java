package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONObject;

/**
 * Stand-in for Umeng's feedback SDK (com.umeng.fb, not served). Umeng's feedback service can't be had: the agent
 * keeps the user's contact and the conversation on the device (SharedPreferences "umeng_feedback"), where the
 * service would receive them; no developer replies arrive.
 */
public class FeedbackAgent {

    private final SharedPreferences store;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
        store = context.getApplicationContext().getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    /** Fetches the developer's replies; there is no developer here. */
    public void sync() {
    }

    public Conversation getDefaultConversation() {
        return new Conversation(store);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Sends the user info (blocking); false when there is none. */
    public boolean updateUserInfo() {
        return userInfo != null
                && store.edit().putString("contact", new JSONObject(userInfo.getContact()).toString()).commit();
    }
}
