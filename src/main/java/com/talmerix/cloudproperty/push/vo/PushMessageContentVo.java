/*
 * Holds a push message's content string, read only through its getter.
 */
package com.talmerix.cloudproperty.push.vo;

/**
 * 推送消息内容
 */
public class PushMessageContentVo {

    // 网页地址或页面路径
    private String content;

    public String getContent() {
        return content;
    }
}
