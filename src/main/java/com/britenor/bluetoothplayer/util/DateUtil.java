package com.britenor.bluetoothplayer.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * A time in milliseconds since 1970 as "yyyy-MM-dd HH:mm:ss" in the phone's time zone
     * (the device's validity frame carries such a time).
     */
    public static String toData(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
