/*
 * Carries a BloodAddBean plus three int positions: timesList_position,
 * adapterList_contentBean_position and adapter_position. The constructor sets all four, and they
 * stay public, mutable fields.
 */
package com.britenor.bluetoothplayer.event;

import com.britenor.bluetoothplayer.bean.BloodAddBean;

public class BloodAddSuccessEvent {
    public BloodAddBean bloodAddBean;
    public int timesList_position;
    public int adapterList_contentBean_position;
    public int adapter_position;

    public BloodAddSuccessEvent(BloodAddBean bloodAddBean, int timesList_position, int adapterList_contentBean_position, int adapter_position) {
        this.bloodAddBean = bloodAddBean;
        this.timesList_position = timesList_position;
        this.adapterList_contentBean_position = adapterList_contentBean_position;
        this.adapter_position = adapter_position;
    }
}
