package com.britenor.bluetoothplayer.bean;

/**
 * PUT /mbox/bsinfo/ answer, read by fastjson.
 */
public class BloodChangeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

        public void setId(int id) {
            this.id = id;
        }

        public float getBs_value() {
            return bs_value;
        }

        public void setBs_value(float bs_value) {
            this.bs_value = bs_value;
        }

        public String getMtime() {
            return mtime;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public int getMtimeslot() {
            return mtimeslot;
        }

        public void setMtimeslot(int mtimeslot) {
            this.mtimeslot = mtimeslot;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
