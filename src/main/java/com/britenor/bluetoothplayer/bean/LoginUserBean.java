/*
 * Holds the user's username, nickname and head as strings at the top level of the answer, without
 * the data wrapper the other answers use. Getters and setters let the JSON reader fill them.
 */
package com.britenor.bluetoothplayer.bean;

/**
 * POST /mbox/login/ answer, read by fastjson.
 */
public class LoginUserBean {
    private String username;
    private String nickname;
    private String head;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
