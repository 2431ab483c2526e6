/*
 * Holds a type string with current and maximum volume ints; nothing checks current against maximum
 * or either range.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothVolumeEvent {
    public String type;
    public int currentVolume;
    public int maxVolume;

    public BluetoothVolumeEvent(String type, int currentVolume, int maxVolume) {
        this.type = type;
        this.currentVolume = currentVolume;
        this.maxVolume = maxVolume;
    }
}
