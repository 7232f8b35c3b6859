/*
 * All-areas reply as a three-level tree: each list entry is a province with its cities, and each
 * city carries its districts. Unlike the company list, code is an int here.
 */
package com.talmerix.cloudproperty.register.vo;

import java.util.List;

/**
 * 全部省市区
 */
public class ProvinceBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Follow list, then cityList, then childrenList to go from province to city to district.
         * The getters return the lists as held, so callers see null wherever a level was never
         * filled.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private ProvinnodeBean provinnode; // 省
            private List<CityListBean> cityList; // 市

            public ProvinnodeBean getProvinnode() {
                return provinnode;
            }

            public List<CityListBean> getCityList() {
                return cityList;
            }

            /** 省（市、区同样只有 id 与名称） */
            public static class ProvinnodeBean {
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }

            public static class CityListBean {
                private CountynodeBean countynode; // 市
                private List<ChildrenListBean> childrenList; // 区

                public CountynodeBean getCountynode() {
                    return countynode;
                }

                public List<ChildrenListBean> getChildrenList() {
                    return childrenList;
                }

                /**
                 * Empty subclasses whose id and name come from ProvinnodeBean, so any change there
                 * applies to all three levels.
                 */
                public static class CountynodeBean extends ProvinnodeBean {
                }

                public static class ChildrenListBean extends ProvinnodeBean {
                }
            }
        }
    }
}
