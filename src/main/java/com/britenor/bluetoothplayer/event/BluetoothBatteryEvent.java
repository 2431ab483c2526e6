/*
 * Carries one int, level, set by the constructor and unchecked.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothBatteryEvent {
    public int level;

    public BluetoothBatteryEvent(int level) {
        this.level = level;
    }
}
