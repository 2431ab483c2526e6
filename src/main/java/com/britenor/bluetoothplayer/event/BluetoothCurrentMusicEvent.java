package com.britenor.bluetoothplayer.event;

public class BluetoothCurrentMusicEvent {
    public BluetoothCurrentMusicEvent(String musicName) {
    }
}
