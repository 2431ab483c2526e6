/*
 * Mutable holder with no logic: an int id, name and site strings, and an int playermaxvolum. Each
 * is read and written through a plain getter and setter that check nothing, so null strings and
 * any int pass through.
 */
package com.britenor.bluetoothplayer.client.model;

/**
 * One row of DatabaseUtil's player table.
 */
public class Player {
    private int id;
    private String playername;
    private String playersite;
    private int playermaxvolum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlayername() {
        return playername;
    }

    public void setPlayername(String playername) {
        this.playername = playername;
    }

    public String getPlayersite() {
        return playersite;
    }

    public void setPlayersite(String playersite) {
        this.playersite = playersite;
    }

    public int getPlayermaxvolum() {
        return playermaxvolum;
    }

    public void setPlayermaxvolum(int playermaxvolum) {
        this.playermaxvolum = playermaxvolum;
    }
}
