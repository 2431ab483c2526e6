/*
 * Carries the state as a free-form string; nothing limits its values.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothStateChangeEvent {
    public String state;

    public BluetoothStateChangeEvent(String state) {
        this.state = state;
    }
}
