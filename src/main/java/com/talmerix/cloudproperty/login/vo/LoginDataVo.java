/*
 * Logged-in user data from the login reply: ids, account, name, type, token, phone, sex and
 * avatar. Fields have no setters and are filled only by deserialization. userType is a long here,
 * while the user info payload holds it as an int.
 */
package com.talmerix.cloudproperty.login.vo;

/**
 * 登录用户信息
 */
public class LoginDataVo {

    private String userName;
    private String companyUserId;
    private String userAccount;
    private String userId;
    private long userType;
    private String token;
    private String userPhone;
    private String sex;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public long getUserType() {
        return userType;
    }

    public String getToken() {
        return token;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }
}
