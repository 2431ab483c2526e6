/*
 * Pairs a title string with an int position, both stored unchecked.
 */
package com.britenor.bluetoothplayer.event;

public class PlayerTabTitleChangeEvent {
    public String title;
    public int position;

    public PlayerTabTitleChangeEvent(String title, int position) {
        this.title = title;
        this.position = position;
    }
}
