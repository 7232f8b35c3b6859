/*
 * Paged company-list reply: a string code, and a data block holding the total page count and this
 * page's companies.
 */
package com.talmerix.cloudproperty.register.vo;

import java.util.List;

/**
 * 物业公司列表（分页）
 */
public class PropertyCompanyVo {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long totalPage;
        private List<ListBean> list;

        public long getTotalPage() {
            return totalPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String fullName;
            /**
             * Starts false for each company object and changes only through setChecked; transient
             * keeps it out of Java serialization.
             */
            private transient boolean checked; // 是否为当前选中的公司

            public String getId() {
                return id;
            }

            public String getFullName() {
                return fullName;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
