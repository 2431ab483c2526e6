package com.britenor.bluetoothplayer.bean;

/**
 * A chat group row: its name and head.
 */
public class ChatList {
    private String name;
    private String head;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
