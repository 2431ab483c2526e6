/*
 * Carries the version as a plain string, stored exactly as given.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothVersionInfoEvent {
    public String version;

    public BluetoothVersionInfoEvent(String version) {
        this.version = version;
    }
}
