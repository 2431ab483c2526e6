/*
 * Carries a BloodChangeBean, the same three int positions as BloodAddSuccessEvent, and a lastValue
 * string. The constructor sets all five as public fields without checking any of them.
 */
package com.britenor.bluetoothplayer.event;

import com.britenor.bluetoothplayer.bean.BloodChangeBean;

public class BloodChangeSuccessEvent {
    public BloodChangeBean bloodChangeBean;
    public int timesList_position;
    public int adapterList_contentBean_position;
    public int adapter_position;
    public String lastValue;

    public BloodChangeSuccessEvent(BloodChangeBean bloodChangeBean, int timesList_position, int adapterList_contentBean_position, int adapter_position, String lastValue) {
        this.bloodChangeBean = bloodChangeBean;
        this.timesList_position = timesList_position;
        this.adapterList_contentBean_position = adapterList_contentBean_position;
        this.adapter_position = adapter_position;
        this.lastValue = lastValue;
    }
}
