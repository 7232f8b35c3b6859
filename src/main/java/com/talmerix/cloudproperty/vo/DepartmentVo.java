/*
 * Serializable department with id and name getters only; toString returns the name, so list
 * widgets that display toString show it, and null when it is unset.
 */
package com.talmerix.cloudproperty.vo;

import java.io.Serializable;

public class DepartmentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 部门ID
     */
    private String organizationId;

    /**
     * 部门名称
     */
    private String organizationName;

    public String getOrganizationId() {
        return organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public String toString() {
        return organizationName;
    }
}
