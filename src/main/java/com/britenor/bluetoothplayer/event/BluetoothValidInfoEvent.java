/*
 * Carries one int, day, with no range check in the constructor.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothValidInfoEvent {
    public int day;

    public BluetoothValidInfoEvent(int day) {
        this.day = day;
    }
}
