package com.umeng.fb.model;

import java.util.Map;

/**
 * Stand-in for the user info of Umeng feedback (see com.umeng.fb.FeedbackAgent): the contact ways by name.
 */
public class UserInfo {

    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
