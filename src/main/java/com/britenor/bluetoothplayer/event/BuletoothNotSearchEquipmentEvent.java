/*
 * Carries one message string, stored unchanged and unchecked.
 */
package com.britenor.bluetoothplayer.event;

public class BuletoothNotSearchEquipmentEvent {
    public String message;

    public BuletoothNotSearchEquipmentEvent(String message) {
        this.message = message;
    }
}
