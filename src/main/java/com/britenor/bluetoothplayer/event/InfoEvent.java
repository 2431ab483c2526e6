/*
 * Carries a single message string, kept exactly as the sender passed it.
 */
package com.britenor.bluetoothplayer.event;

public class InfoEvent {
    public String message;

    public InfoEvent(String message) {
        this.message = message;
    }
}
