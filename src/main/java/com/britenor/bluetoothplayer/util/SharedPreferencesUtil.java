/*
 * Reads and writes strings, booleans and ints in one private preferences file, opening it anew
 * through the given context on each call.
 */
package com.britenor.bluetoothplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "bluetoothplayer_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defValue) {
        // Returns defValue when the key is absent; a key stored with another type throws
        // ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following getValue already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }
}
