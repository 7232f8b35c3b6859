/*
 * User info payload with the name, user type, full company name and the list of managed
 * communities. Fields are filled by deserialization and exposed only through getters.
 */
package com.talmerix.cloudproperty.home.vo;

import java.util.List;

/**
 * 用户信息的Data
 */
public class UserInfoDataVo {

    private String userName;

    // 用户类型 3:物业公司
    private int userType;

    // 物业公司全称
    private String fullName;

    // 管理的小区
    private List<UserInfoDataCommunityList> communityList;

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getFullName() {
        return fullName;
    }

    public List<UserInfoDataCommunityList> getCommunityList() {
        return communityList;
    }
}
