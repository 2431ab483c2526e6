/*
 * Lists price entries: data holds one entry per option with id, title, money and days as plain
 * bean properties for the JSON reader.
 */
package com.britenor.bluetoothplayer.bean;

import java.util.List;

/**
 * GET /mbox/price/ , read by fastjson.
 */
public class PriceBean {
    /**
     * Stays null when the answer has no data key.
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
        private String title;
        /**
         * money and days are ints, so a missing key reads as 0 and fractional amounts cannot be
         * held.
         */
        private int money;
        private int days;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }
}
