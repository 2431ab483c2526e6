/*
 * Two independent flags, isOpen and isConnected, set together; no combination is rejected.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothWifiEvent {
    public boolean isOpen;
    public boolean isConnected;

    public BluetoothWifiEvent(boolean isOpen, boolean isConnected) {
        this.isOpen = isOpen;
        this.isConnected = isConnected;
    }
}
