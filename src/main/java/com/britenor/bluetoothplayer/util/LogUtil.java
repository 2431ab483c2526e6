/*
 * Sends messages to Logcat at four levels under one fixed tag, and each call first checks
 * isShowLog.
 */
package com.britenor.bluetoothplayer.util;

import android.util.Log;

/**
 * The app's log calls. One switch for all output, one tag.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Setting this to false silences all four methods at once.
     */
    private static boolean isShowLog = true;

    public static void logD(String msg) {
        if (isShowLog) Log.d(TAG, msg);
    }

    public static void logI(String msg) {
        if (isShowLog) Log.i(TAG, msg);
    }

    public static void logW(String msg) {
        if (isShowLog) Log.w(TAG, msg);
    }

    public static void logE(String msg) {
        if (isShowLog) Log.e(TAG, msg);
    }
}
