/*
 * Carries one message for display with id, title, content, time and a read flag. id and title can
 * be set but have no getters, so only content, time and read are read back. Each field stays null
 * or false until set.
 */
package com.britenor.bluetoothplayer.bean;

import java.io.Serializable;

/**
 * A stored push message as the list shows it; Serializable because it travels in intents.
 */
public class SystemMessage implements Serializable {
    private Long id;
    private String title;
    private String content;
    private String time;
    private boolean read;

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
