package com.britenor.bluetoothplayer.bean;

/**
 * A play-time row: its description, time and whether it is switched on.
 */
public class PlayerTimeInfo {
    private String timeDes;
    private String time;
    private boolean open;

    public String getTimeDes() {
        return timeDes;
    }

    public String getTime() {
        return time;
    }

    public boolean isOpen() {
        return open;
    }
}
