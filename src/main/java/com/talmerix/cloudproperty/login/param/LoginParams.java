/*
 * String key names for username, password, device id and device type parameters.
 */
package com.talmerix.cloudproperty.login.param;

public class LoginParams {
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public final static String DEVICEID = "deviceId";
    public final static String DEVICETYPE= "deviceType";
}
