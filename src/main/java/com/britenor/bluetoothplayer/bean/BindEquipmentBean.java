/*
 * Models the list of bindings: data holds one entry per binding. Each entry has id, age, gender,
 * nickname and username plus a nested eqname object with macadd, firsttime, eqtype, model, hw_ver,
 * sw_ver and status. Getters and setters follow bean naming, so the JSON reader fills each field
 * by its key.
 */
package com.britenor.bluetoothplayer.bean;

import java.util.List;

/**
 * GET /mbox/bind/?username= , read by fastjson.
 */
public class BindEquipmentBean {
    /**
     * Nothing initializes this, so it stays null when the JSON carries no data array. Callers must
     * check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * These fields, flattened into one object with an extra local id and a netId, make up
     * LocalBindEquipmentBean.
     */
    public static class DataBean {
        /**
         * The int fields read as 0 when their key is missing, so 0 cannot be told apart from
         * absent.
         */
        private int id;
        private int age;
        private int gender;
        private String nickname;
        private String username;
        private EqnameBean eqname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public EqnameBean getEqname() {
            return eqname;
        }

        public void setEqname(EqnameBean eqname) {
            this.eqname = eqname;
        }

        /**
         * Filled from the object under the key eqname. A missing object leaves getEqname()
         * returning null.
         */
        public static class EqnameBean {
            private String macadd;
            private String firsttime;
            private String eqtype;
            private String model;
            /**
             * The underscores stay in the field and accessor names, so the bean properties hw_ver
             * and sw_ver match the JSON keys as written.
             */
            private String hw_ver;
            private String sw_ver;
            /**
             * Reads as false when the key is absent.
             */
            private boolean status;

            public String getMacadd() {
                return macadd;
            }

            public void setMacadd(String macadd) {
                this.macadd = macadd;
            }

            public String getFirsttime() {
                return firsttime;
            }

            public void setFirsttime(String firsttime) {
                this.firsttime = firsttime;
            }

            public String getEqtype() {
                return eqtype;
            }

            public void setEqtype(String eqtype) {
                this.eqtype = eqtype;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getHw_ver() {
                return hw_ver;
            }

            public void setHw_ver(String hw_ver) {
                this.hw_ver = hw_ver;
            }

            public String getSw_ver() {
                return sw_ver;
            }

            public void setSw_ver(String sw_ver) {
                this.sw_ver = sw_ver;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
