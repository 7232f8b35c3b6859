/*
 * Latest version details: version code and name as strings, the isForce flag, a list of update
 * notes and the download address, filled by deserialization and read through getters.
 */
package com.talmerix.cloudproperty.login.vo;

import java.util.List;

/**
 * 最新版本信息
 */
public class UpdateInfoDataVo {

    private String versionCode;
    // 1 强制更新
    private int isForce;
    private String versionName;
    private List<UpdateInfoDataItemVo> updateInfo;
    private String downLoadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getVersionName() {
        return versionName;
    }

    public List<UpdateInfoDataItemVo> getUpdateInfo() {
        return updateInfo;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
