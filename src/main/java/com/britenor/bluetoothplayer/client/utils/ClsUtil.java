package com.britenor.bluetoothplayer.client.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bluetooth bonding calls made through reflection on the device's class.
 */
public class ClsUtil {

    /**
     * Starts bonding with the device; true when the request was started.
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    /**
     * Answers the device's pairing request with the PIN bytes; true when it was accepted.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, byte[] pin) throws Exception {
        Method setPinMethod = btClass.getDeclaredMethod("setPin", byte[].class);
        return (Boolean) setPinMethod.invoke(btDevice, pin);
    }
}
