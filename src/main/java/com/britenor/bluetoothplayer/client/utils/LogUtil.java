/*
 * Writes info-level logs under the fixed tag LogUtil while isShowLog is true.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.util.Log;

public class LogUtil {
    private static String TAG = "LogUtil";
    private static boolean isShowLog = true;
    public static void i(String log){
        if(isShowLog)
            Log.i(TAG,log);
    }
}
