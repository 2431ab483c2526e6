/*
 * Carries an int index, stored as given with no bounds check.
 */
package com.britenor.bluetoothplayer.event;

public class ChangeFragmentToHomeFragmentEvent {
    public int index;

    public ChangeFragmentToHomeFragmentEvent(int index) {
        this.index = index;
    }
}
