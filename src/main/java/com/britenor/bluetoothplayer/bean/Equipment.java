package com.britenor.bluetoothplayer.bean;

/**
 * A device row of the popup list: its title.
 */
public class Equipment {
    private String title;

    public String getTitle() {
        return title;
    }
}
