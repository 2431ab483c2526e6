/*
 * Holds a list of records with the same five fields as BloodAddBean.DataBean. It offers getters
 * only, so values arrive solely through Gson's direct field access.
 */
package com.britenor.bluetoothplayer.bean;

import java.util.List;

/**
 * GET /mbox/bsinfo/ , read by Gson (field names are the JSON keys).
 */
public class BloodBean {
    /**
     * Stays null when the JSON has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private float bs_value;
        private String mtime;
        private int mtimeslot;
        private String reason;

        public int getId() {
            return id;
        }

        public float getBs_value() {
            return bs_value;
        }

        public String getMtime() {
            return mtime;
        }

        public int getMtimeslot() {
            return mtimeslot;
        }

        public String getReason() {
            return reason;
        }
    }
}
