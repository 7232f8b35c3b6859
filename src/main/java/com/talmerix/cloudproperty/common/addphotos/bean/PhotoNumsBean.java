/*
 * Eagerly created singleton holding the selection limit that PhotoFragment reads; number is 0
 * until setNumber is called.
 */
package com.talmerix.cloudproperty.common.addphotos.bean;

/**
 * 最多可选的图片数量
 */
public class PhotoNumsBean {

    private static PhotoNumsBean instant = new PhotoNumsBean();

    private int number;

    public static PhotoNumsBean getInstant() {
        return instant;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
