/*
 * Holds one community entry from user information data: an identifier and a display name, both
 * strings that stay null until their setters are called, with no checks on either.
 */
package com.talmerix.cloudproperty.home.vo;

/**
 * Data中的communityList对象
 *
 */
public class UserInfoDataCommunityList {

    //小区ID
    private String smallCommunityId;

    //小区名字
    private String smallCommunityName;

    public String getSmallCommunityId() {
        return smallCommunityId;
    }

    public void setSmallCommunityId(String smallCommunityId) {
        this.smallCommunityId = smallCommunityId;
    }

    public String getSmallCommunityName() {
        return smallCommunityName;
    }

    public void setSmallCommunityName(String smallCommunityName) {
        this.smallCommunityName = smallCommunityName;
    }
}
