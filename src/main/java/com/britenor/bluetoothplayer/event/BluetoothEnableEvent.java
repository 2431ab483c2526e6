/*
 * Fieldless marker class, distinguished from others only by its type.
 */
package com.britenor.bluetoothplayer.event;

public class BluetoothEnableEvent {
}
