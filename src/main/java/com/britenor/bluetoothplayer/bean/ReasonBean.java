package com.britenor.bluetoothplayer.bean;

/**
 * One abnormal-reading reason in the reason list: its text and its icon.
 */
public class ReasonBean {
    private String reason;
    private int icon;

    public ReasonBean(String reason, int icon) {
        this.reason = reason;
        this.icon = icon;
    }

    public String getReason() {
        return reason;
    }

    public int getIcon() {
        return icon;
    }
}
