/*
 * Pairs an int position with the nickName string; the constructor stores both without checks.
 */
package com.britenor.bluetoothplayer.event;

public class EquipmentNickNameRefreshEvent {
    public int position;
    public String nickName;

    public EquipmentNickNameRefreshEvent(int position, String nickName) {
        this.position = position;
        this.nickName = nickName;
    }
}
