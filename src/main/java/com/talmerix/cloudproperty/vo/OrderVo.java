/*
 * Carries one service order's fields as plain strings, covering ids, codes, statuses, a picture
 * path and a receive time. Being Serializable, it can be put into an Intent or Bundle as one
 * object. Fields start null and change only through setters, and no accessor checks or converts a
 * value.
 */
package com.talmerix.cloudproperty.vo;

import java.io.Serializable;

public class OrderVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class; changing it makes old serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 服务单ID
     */
    private String orderId;

    /**
     * 接待状态
     */
    private String accepectStatus;

    /**
     * 处理状态
     */
    private String deliverStatus;

    /**
     *  表单编码
     */
    private String formCode;

    /**
     *  图片地址
     */
    private String picturePath;

    /**
     *  接待时间
     */
    private String receiveTime;

    /**
     * 服务编号
     */
    private String serviceCode;

    /**
     * 服务人员ID
     */
    private String serviceManId;

    /**
     * 服务名称
     */
    private String serviceName;

    /**
     * 服务完成状态
     */
    private String serviceStatus;

    /**
     * 服务类型
     */
    private String serviceType;

    /**
     * Returns the stored text as is; the status and time fields are strings, so any parsing into
     * dates or codes is left to the caller.
     */
    public String getAccepectStatus() {
        return accepectStatus;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public String getFormCode() {
        return formCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceManId() {
        return serviceManId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setAccepectStatus(String accepectStatus) {
        this.accepectStatus = accepectStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceManId(String serviceManId) {
        this.serviceManId = serviceManId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

}
