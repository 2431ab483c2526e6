package com.britenor.bluetoothplayer.util;

public class NumberCheckUtil {

    /**
     * A mainland China mobile number: 11 digits, starting with 1.
     */
    public static boolean isPhoneNum(String number) {
        return number.matches("1\\d{10}");
    }
}
