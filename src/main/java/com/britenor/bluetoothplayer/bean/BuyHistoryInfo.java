/*
 * Lists orders: data holds one entry per order with id, ordernum, orderstatus, ordertime,
 * ordermoney and orderdays. Each field has a getter and setter, so the JSON reader can fill it by
 * key.
 */
package com.britenor.bluetoothplayer.bean;

import java.util.List;

/**
 * GET /mbox/history/ , read by fastjson.
 */
public class BuyHistoryInfo {
    /**
     * Left null if the answer carries no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String ordernum;
        /**
         * A bare int whose codes are not defined in this class. A missing key reads as 0.
         */
        private int orderstatus;
        private String ordertime;
        /**
         * Whole numbers only. The class keeps no currency unit or decimal part.
         */
        private int ordermoney;
        private int orderdays;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public int getOrdermoney() {
            return ordermoney;
        }

        public void setOrdermoney(int ordermoney) {
            this.ordermoney = ordermoney;
        }

        public int getOrderdays() {
            return orderdays;
        }

        public void setOrderdays(int orderdays) {
            this.orderdays = orderdays;
        }
    }
}
