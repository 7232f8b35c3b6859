/*
 * One update note, a single info string in the update list.
 */
package com.talmerix.cloudproperty.login.vo;

/**
 * 一条更新内容
 */
public class UpdateInfoDataItemVo {

    private String info;

    public String getInfo() {
        return info;
    }
}
