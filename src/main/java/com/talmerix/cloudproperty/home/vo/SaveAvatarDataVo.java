/*
 * Avatar update payload holding only the picture address from the reply.
 */
package com.talmerix.cloudproperty.home.vo;

/**
 * 更新用户头像的Data
 */
public class SaveAvatarDataVo {

    // 头像地址
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
