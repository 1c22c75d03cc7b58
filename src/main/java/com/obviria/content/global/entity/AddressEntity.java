package com.obviria.content.global.entity;

import java.util.List;

/**
 * One province of the local region tree (province, city, district), read with Gson from the
 * assets data. click is list state only: the highlighted row.
 */
public class AddressEntity {

    private String name;
    private String code;
    private List<SubBeanX> sub;
    private boolean click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<SubBeanX> getSub() {
        return sub;
    }

    public void setSub(List<SubBeanX> sub) {
        this.sub = sub;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * A city. code is the 4-digit city code the server takes as "city".
     */
    public static class SubBeanX {

        private String name;
        private String code;
        /**
         * WeixiuListActivity casts this list to ArrayList, which Gson's lists are.
         */
        private List<SubBean> sub;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * A district. WeixiuListActivity also builds the "全部区域" row and the blank last row
         * with the constructors.
         */
        public static class SubBean {

            private String name;
            private String code;
            private boolean click;

            public SubBean() {
            }

            public SubBean(String name, String code, boolean click) {
                this.name = name;
                this.code = code;
                this.click = click;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
