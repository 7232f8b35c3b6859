/*
 * Serializable wrapper so an album's PhotoInfo list can be put into a Bundle; list is null until
 * setList runs.
 */
package com.talmerix.cloudproperty.common.addphotos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个相册的图片，放在Bundle中传给PhotoFragment
 */
public class PhotoSerializable implements Serializable {

    private List<PhotoInfo> list;

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
