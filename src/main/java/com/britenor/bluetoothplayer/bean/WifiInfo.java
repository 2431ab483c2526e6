package com.britenor.bluetoothplayer.bean;

/**
 * A Wi-Fi network row: its title.
 */
public class WifiInfo {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
