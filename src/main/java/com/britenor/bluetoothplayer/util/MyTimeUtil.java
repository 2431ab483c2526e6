package com.britenor.bluetoothplayer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTimeUtil {

    /**
     * Compares two "yyyy-MM-dd HH:mm:ss" times, newest first: -1 when date1 is later than date2,
     * 1 when it is earlier, 0 when equal or unreadable. A list sorted with it starts with the
     * newest.
     */
    public static int compareDate2(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            if (d1.getTime() > d2.getTime()) {
                return -1;
            } else if (d1.getTime() < d2.getTime()) {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
