/*
 * Immutable service type pairing a request id with a name; toString gives the name, so adapters
 * relying on toString show it.
 */
package com.talmerix.cloudproperty.vo;

/**
 * 服务类型
 */
public class ServiceVo {

    private final String requestId;

    private final String requestName;

    public ServiceVo(String requestId, String requestName) {
        this.requestId = requestId;
        this.requestName = requestName;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return requestName;
    }
}
