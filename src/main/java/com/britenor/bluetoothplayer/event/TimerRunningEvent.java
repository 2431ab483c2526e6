/*
 * Carries one long, time, stored as given; its unit isn't fixed here.
 */
package com.britenor.bluetoothplayer.event;

public class TimerRunningEvent {
    public long time;

    public TimerRunningEvent(long time) {
        this.time = time;
    }
}
