package com.britenor.bluetoothplayer.event;

public class BluetoothMusicEvent {
    public BluetoothMusicEvent(int nowDownloadRank, int maxDownloadRank, int nowDownloadPercent, int percentScale, String downloadStatus) {
    }
}
