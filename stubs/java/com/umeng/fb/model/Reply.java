package com.umeng.fb.model;

/**
 * Stand-in for one message of an Umeng feedback conversation (see com.umeng.fb.FeedbackAgent).
 */
public class Reply {

    public final String content;

    public Reply(String content) {
        this.content = content;
    }
}
