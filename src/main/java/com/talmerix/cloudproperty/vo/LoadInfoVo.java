/*
 * Holds the logged-in user's profile as one shared instance kept in a public static field.
 * getInstance creates that instance on first use, and init copies every field from another
 * LoadInfoVo into it. clearData drops the instance, so the next getInstance starts with empty
 * fields. The visit record list, for example, reads the user id through getInstance.
 */
package com.talmerix.cloudproperty.vo;

public class LoadInfoVo {

    /**
     * The field is public, so any code can read or replace the shared instance without going
     * through getInstance.
     */
    public static LoadInfoVo loadInfoVo;

    private String companyUserId;

    /**
     * 客户id
     */
    private String userId;

    /**
     * 小区编码
     */
    private String communityCode;

    private String smallCommunityCode;

    /**
     * 客户帐号
     */
    private String userAccount;

    /**
     * 客户名称
     */
    private String userName;

    /**
    * 小区名称
    */
    private String communityName;

    public String getCompanyUserId() {
        return companyUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCommunityCode() {
        return communityCode;
    }

    public String getSmallCommunityCode() {
        return smallCommunityCode;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCommunityCode(String communityCode) {
        this.communityCode = communityCode;
    }

    public void setSmallCommunityCode(String smallCommunityCode) {
        this.smallCommunityCode = smallCommunityCode;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * Creates the instance lazily: the first call, or the first after clearData, returns a new
     * object with every field null, and later calls return that same object.
     */
    public static LoadInfoVo getInstance() {
        if (null == loadInfoVo) {
            loadInfoVo = new LoadInfoVo();
        }
        return loadInfoVo;
    }

    /**
     * Clears the static field rather than this object's fields, so a caller still holding the old
     * reference keeps seeing its data.
     */
    public void clearData() {
        loadInfoVo = null;
    }

    /**
    * 初始化数据
    */
    public void init(LoadInfoVo loadInfo) {
        // Writes to the static instance, not to this, so getInstance must have run since the last
        // clearData or this throws NullPointerException; the argument must also be non-null.
        loadInfoVo.setCommunityCode(loadInfo.getCommunityCode());
        loadInfoVo.setCommunityName(loadInfo.getCommunityName());
        loadInfoVo.setSmallCommunityCode(loadInfo.getSmallCommunityCode());
        loadInfoVo.setUserAccount(loadInfo.getUserAccount());
        loadInfoVo.setUserId(loadInfo.getUserId());
        loadInfoVo.setUserName(loadInfo.getUserName());
        loadInfoVo.setCompanyUserId(loadInfo.getCompanyUserId());
    }


}
