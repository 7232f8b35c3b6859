/*
 * Plain holder for upload results: successPath for a single picture, and successPaths and
 * failPaths for several. Every field is null until its setter runs, and the lists are stored as
 * given, not copied.
 */
package com.talmerix.cloudproperty.common.utils.uploadpicture.vo;

import java.util.ArrayList;

/**
 * 上传结果：单张时为successPath，多张时为成功和失败的列表
 */
public class UploadPictureVo {

    private String successPath;
    private ArrayList<String> successPaths;
    private ArrayList<String> failPaths;

    public String getSuccessPath() {
        return successPath;
    }

    public void setSuccessPath(String successPath) {
        this.successPath = successPath;
    }

    public ArrayList<String> getSuccessPaths() {
        return successPaths;
    }

    public void setSuccessPaths(ArrayList<String> successPaths) {
        this.successPaths = successPaths;
    }

    public ArrayList<String> getFailPaths() {
        return failPaths;
    }

    public void setFailPaths(ArrayList<String> failPaths) {
        this.failPaths = failPaths;
    }
}
