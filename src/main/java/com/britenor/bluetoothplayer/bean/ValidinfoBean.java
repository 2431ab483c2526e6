/*
 * fastjson fills the outer bean and its nested DataBean through the setters. validdate stays a
 * plain string that is never parsed or checked here, and data stays null until it is set.
 */
package com.britenor.bluetoothplayer.bean;

/**
 * GET /mbox/validinfo/ , read by fastjson.
 */
public class ValidinfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String validdate;

        public String getValiddate() {
            return validdate;
        }

        public void setValiddate(String validdate) {
            this.validdate = validdate;
        }
    }
}
