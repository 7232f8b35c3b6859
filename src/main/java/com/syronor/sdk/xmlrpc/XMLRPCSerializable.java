/*
 * Lets an implementing type supply an object to serialize in its place.
 */
package com.syronor.sdk.xmlrpc;

public interface XMLRPCSerializable {
    Object getSerializable();
}
