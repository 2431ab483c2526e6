/*
 * Holds two separate lists for the grid. dateListBeanList gives the year, month and day strings of
 * each row, and contentListBeanList holds the cells, each with id, content, time and reason
 * strings. Nothing in the class ties the two lists together; the code that fills them decides
 * which cells belong to which date.
 */
package com.britenor.bluetoothplayer.bean;

import java.util.List;

/**
 * The blood-sugar grid: one date per row and six slot cells per row.
 */
public class GriadAdapterBean {
    private List<DateListBean> dateListBeanList;
    private List<ContentListBean> contentListBeanList;

    public List<DateListBean> getDateListBeanList() {
        return dateListBeanList;
    }

    public void setDateListBeanList(List<DateListBean> dateListBeanList) {
        this.dateListBeanList = dateListBeanList;
    }

    public List<ContentListBean> getContentListBeanList() {
        return contentListBeanList;
    }

    public void setContentListBeanList(List<ContentListBean> contentListBeanList) {
        this.contentListBeanList = contentListBeanList;
    }

    /**
     * year has a setter but no getter, so only month and day can be read back from this class.
     */
    public static class DateListBean {
        private String year;
        private String month;
        private String day;

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    public static class ContentListBean {
        private String id;
        private String content;
        private String time;
        private String reason;

        /**
         * Lets a cell be built empty and filled through its setters.
         */
        public ContentListBean() {
        }

        /**
         * All four values are strings, so a numeric reading or an id arrives as text and is not
         * checked here.
         */
        public ContentListBean(String id, String content, String time, String reason) {
            this.id = id;
            this.content = content;
            this.time = time;
            this.reason = reason;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
