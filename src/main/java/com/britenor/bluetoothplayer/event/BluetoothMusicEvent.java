/*
 * Bundles five values set together by the constructor: current and maximum download rank, current
 * download percent, a percent scale and a downloadStatus string. None of them is checked against
 * the others.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothMusicEvent {
    public int nowDownloadRank;
    public int maxDownloadRank;
    public int nowDownloadPercent;
    public int percentScale;
    public String downloadStatus;

    public BluetoothMusicEvent(int nowDownloadRank, int maxDownloadRank, int nowDownloadPercent, int percentScale, String downloadStatus) {
        this.nowDownloadRank = nowDownloadRank;
        this.maxDownloadRank = maxDownloadRank;
        this.nowDownloadPercent = nowDownloadPercent;
        this.percentScale = percentScale;
        this.downloadStatus = downloadStatus;
    }
}
