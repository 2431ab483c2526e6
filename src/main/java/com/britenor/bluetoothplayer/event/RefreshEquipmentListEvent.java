/*
 * Couples a needReload flag with a deletePosition int; the constructor accepts any pairing without
 * checks.
 */
package com.britenor.bluetoothplayer.event;

public class RefreshEquipmentListEvent {
    public boolean needReload;
    public int deletePosition;

    public RefreshEquipmentListEvent(boolean needReload, int deletePosition) {
        this.needReload = needReload;
        this.deletePosition = deletePosition;
    }
}
