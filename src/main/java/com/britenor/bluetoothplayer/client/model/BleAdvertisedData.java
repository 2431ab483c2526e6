/*
 * Holds what was read from one BLE advertisement: a list of service UUIDs, a name and a MAC
 * string. The constructor sets all three, and afterwards only the MAC can be replaced.
 */
package com.britenor.bluetoothplayer.client.model;

import java.util.List;
import java.util.UUID;

public class BleAdvertisedData {
    private List<UUID>  mUuids;
    private String mName;


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    private String mac;

    public BleAdvertisedData(List<UUID> uuids, String name,String mac){
        mUuids = uuids;
        mName = name;
        setMac(mac);
    }

    public List<UUID> getUuids(){
        return mUuids;
    }

    public String getName(){
        return mName;
    }
}
