/*
 * Carries a single musicName string, stored as given without checks.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothCurrentMusicEvent {
    public String musicName;

    public BluetoothCurrentMusicEvent(String musicName) {
        this.musicName = musicName;
    }
}
