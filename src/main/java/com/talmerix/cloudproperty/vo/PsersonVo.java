/*
 * A serializable pair of a service person's id and display name.
 */
package com.talmerix.cloudproperty.vo;

import java.io.Serializable;

public class PsersonVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 服务人员ID
     */
    private String serviceUserId;

    /**
     * 服务人员姓名
     */
    private String serviceUserName;

    public String getServiceUserId() {
        return serviceUserId;
    }

    public String getServiceUserName() {
        return serviceUserName;
    }

    /**
     * Returns the name, so a widget that renders items through toString, such as an ArrayAdapter,
     * shows the name; it yields null when no name has been set.
     */
    @Override
    public String toString() {
        return serviceUserName;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setServiceUserName(String serviceUserName) {
        this.serviceUserName = serviceUserName;
    }

}
